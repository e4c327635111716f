/*
 * Shows the confirmation screen after a shop transaction. onCreate loads the preferences that
 * later supply the language and currency. setDetails must run before onActivityCreated, which
 * fills the translated title and a body template. In that body, @CUSTOM_NAME@, @CUSTOM_ID@,
 * @CUSTOM_CURRENCY@ and @CUSTOM_AMOUNT@ are replaced with the stored details and the "currency"
 * preference, which defaults to "HKD". Two buttons follow: one clears the back stack, and the
 * other asks the activity to open tab 3 and then clears the back stack. When restored from saved
 * state, the fragment dismisses itself instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.appkuma.como.library.App;

import info.hoang8f.widget.FButton;

public class ShopSuccessFragment extends BaseFragment {

    public View rootView;


    public String amount, customerName, customerId;
    public SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {

        // The view is kept in rootView because onActivityCreated looks up and fills its children
        // later.
        rootView = inflater.inflate(R.layout.hkshop_transaction_success, container, false);

        return rootView;
    }


    /**
     * Must be called before onActivityCreated; a null value makes String.replace throw
     * NullPointerException when the body is built.
     */
    public void setDetails(String amount, String customerName, String customerId){

        this.amount = amount;
        this.customerName = customerName;
        this.customerId = customerId;

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The details from setDetails are not written to the bundle, so a restored instance lacks
        // them and asks the activity to go back instead of showing the screen.
        if (savedInstanceState != null) {
            getActivity().onBackPressed();
        } else {

            // Theming is skipped when App.theme is null, and the views keep their layout styling.
            if(App.theme != null) {
                applyTheme(rootView, App.theme, themeOptions);
            }


            ((TextView) rootView.findViewById(R.id.title)).setText(App.translations.getText(LocalizationUtil.getLanguage(preferences), "@shop_success_title"));

            ((TextView) rootView.findViewById(R.id.body)).setText(App.translations.getText(LocalizationUtil.getLanguage(preferences),
                    "@shop_success_body").replace("@CUSTOM_NAME@",customerName).replace("@CUSTOM_ID@",customerId)
                    .replace("@CUSTOM_CURRENCY@",preferences.getString("currency","HKD")).replace("@CUSTOM_AMOUNT@",amount));


            FButton buttonContinue = (FButton) rootView.findViewById(R.id.transaction_create_new_button);
            buttonContinue.setText(App.translations.getText(LocalizationUtil.getLanguage(preferences), "@shop_success_new_transaction"));
            buttonContinue.setShadowEnabled(false);
            // This button's color comes from a resource, whereas the history button uses the
            // theme's "Button_Sec" color only when a theme is present.
            buttonContinue.setButtonColor(ContextCompat.getColor(getActivity(), R.color.shop_red));
            buttonContinue.setCornerRadius(0);
            buttonContinue.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            buttonContinue.setOnClickListener(new ClickHandler() {
                @Override
                public void onClick(View v) {

                    if(getFragmentManager() != null) {

                        // Pop every entry of the back stack
                        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                            // popBackStack only queues the pop, so the entry count stays fixed
                            // during the loop; with 3 entries, 3 pops are queued.
                            getFragmentManager().popBackStack();
                        }
                    }
               }
            });

            FButton buttonShowHistory = (FButton) rootView.findViewById(R.id.transaction_show_history_button);
            buttonShowHistory.setText(App.translations.getText(LocalizationUtil.getLanguage(preferences), "@shop_success_record_button"));
            buttonShowHistory.setShadowEnabled(false);
            if(App.theme != null) {
                buttonShowHistory.setButtonColor(App.theme.getColor("Button_Sec"));
            }
            buttonShowHistory.setCornerRadius(0);
            buttonShowHistory.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            buttonShowHistory.setOnClickListener(new ClickHandler() {
                @Override
                public void onClick(View v) {

                    // The host activity must implement MainNavigator or the cast throws. The tab
                    // switch is requested before the back stack is cleared.
                    if(getActivity() != null && getFragmentManager() != null) {
                        ((MainNavigator) getActivity()).openTab(3);
                        // As in the continue button, one queued pop per current entry empties the
                        // stack after the tab switch is requested.
                        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                            getFragmentManager().popBackStack();
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-pan shifts the window when the keyboard opens instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Preferences must be loaded here, because onActivityCreated reads the language and
        // currency from them. The file name comes from the KEY string resource, and the file is
        // opened in private mode.
        preferences = getActivity().getSharedPreferences(getActivity().getString(R.string.KEY), Context.MODE_PRIVATE);
    }
}
