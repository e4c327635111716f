/*
 * Runs the app's main screen: a button row built from the config's navigation items and a
 * container where the chosen item's fragment is shown. openTab picks the screen by the item's key,
 * while "talk" items go through openTalk, which loads the channel's history once, builds the
 * shared ChatAdapter and shows it in a dialog. setChannel keeps App's chat fields in step with the
 * chosen item. When started with a payment amount, the shop's success page is shown above the
 * first tab.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appkuma.como.library.App;
import com.monsterapp.view.product.PaymentActivity;

/**
 * The start: one button per navigation item of the config, and the chosen item's screen below.
 * Started with the extras of a finished shop transaction, it shows the shop's success page.
 */
public class HostActivity extends FragmentActivity implements MainNavigator, OrderContext {
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host);
        prefs = getSharedPreferences(getString(R.string.KEY), MODE_PRIVATE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Stored so other code can read the screen size from the preferences, as getScreenMetrics
        // and openTalk do.
        prefs.edit().putInt("screenWidth", metrics.widthPixels).putInt("screenHeight", metrics.heightPixels).apply();

        ViewGroup navigation = findViewById(R.id.navigation);
        for (int i = 0; i < App.navItems.size(); i++) {
            // Copied to a final local so each button's lambda keeps its own index.
            final int position = i;
            Button button = new Button(this);
            button.setText(getTitle(i));
            button.setTextColor(App.theme.getColor("Header_Font"));
            button.setBackgroundColor(App.theme.getColor("Header"));
            button.setOnClickListener(v -> openTab(position));
            navigation.addView(button);
        }
        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragments itself.
        if (savedInstanceState == null) {
            openTab(0);
            Intent intent = getIntent();
            if (intent.hasExtra(PaymentActivity.EXTRA_AMOUNT)) {
                ShopSuccessFragment success = new ShopSuccessFragment();
                success.setDetails(intent.getStringExtra(PaymentActivity.EXTRA_AMOUNT),
                        intent.getStringExtra(PaymentActivity.EXTRA_CUSTOMER_NAME),
                        intent.getStringExtra(PaymentActivity.EXTRA_CUSTOMER_ID));
                // Added to the back stack, so Back leaves the success page for the first tab
                // beneath it.
                showFragment(true, success, 0);
            }
        }
    }

    /** The navigation item's translated title. */
    public String getTitle(int position) {
        // Looks up the item's title key by its key, then the text for that key in the language
        // from the preferences; for duplicate keys the first item's title is used.
        return App.translations.getText(LocalizationUtil.getLanguage(prefs), App.navTitles.getTitleKey(App.navItems.getKey(position)));
    }

    @Override
    public void showFragment(boolean addToBackStack, Fragment fragment, int transition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).setTransition(transition);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Shows item i's screen, by the item's key, in place of the screens shown before. */
    @Override
    public void openTab(int position) {
        String key = App.navItems.getKey(position);
        // Handled before the back stack is popped, so the current screens stay under the talk
        // dialog.
        if (key.equals("talk")) {
            openTalk(position);
            return;
        }
        // Clears every screen added to the back stack; any key not listed below does only this.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (key) {
            case "albums":
                // The item's name serves as the album id.
                App.albumId = App.navItems.getName(position);
                App.albumName = getTitle(position);
                AlbumListFragment albums = new AlbumListFragment();
                albums.initData(position, App.theme, App.userConfig, App.albumId, App.albumName, null);
                showFragment(false, albums, 0);
                break;
            case "chat":
                setChannel(position);
                ChatFragment chat = new ChatFragment();
                chat.setPosition(position);
                showFragment(false, chat, 0);
                break;
            case "orders":
                showFragment(false, new OrderListFragment(), 0);
                break;
        }
    }

    /** The talk dialog shows the shared chat history, which is loaded first when there is none. */
    public void openTalk(int position) {
        setChannel(position);
        if (App.chatAdapter != null) {
            showTalk(position);
            return;
        }
        // On success the adapter is built at 48% of the stored screen width, so 720 gives 345
        // pixels; null data means a failed load or a response with no "data" array.
        new HistoryLoadTask(this, data -> {
            if (data != null) {
                App.chatAdapter = new ChatAdapter(this, App.apiUrl, App.appId, App.talkTitle, (int) (prefs.getInt("screenWidth", 720) * 0.48));
                showTalk(position);
            } else {
                LocalizationUtil.showNoNetworkMessage(this);
            }
        }, LocalizationUtil.getUuid(this), App.talkChannel).execute();
    }

    /** A cancelled talk dialog is only hidden: the same item's shows again, another item's is replaced. */
    public void showTalk(int position) {
        TalkViewDialog talk = (TalkViewDialog) getFragmentManager().findFragmentByTag("talk");
        if (talk != null && talk.talkId == position) {
            talk.getDialog().show();
            return;
        }
        if (talk != null) {
            talk.dismiss();
        }
        new TalkViewDialog().show(getFragmentManager(), "talk");
    }

    /** The chat channel is the navigation item's name; another channel's history is dropped. */
    public void setChannel(int position) {
        // Compared before currentPosition is updated, and the starting -1 makes the first call
        // clear too, so a chat never shows another channel's history.
        if (position != App.currentPosition) {
            App.chatAdapter = null;
            App.talkHistory = null;
        }
        App.currentPosition = position;
        App.talkChannel = App.navItems.getName(position);
        App.talkTitle = getTitle(position);
    }
}
