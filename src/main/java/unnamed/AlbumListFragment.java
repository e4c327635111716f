/*
 * Shows a list of albums in a swipe-to-refresh list, with a text view that appears instead when
 * there is nothing to show. Lifecycle order matters: onCreate reads the preferences, onCreateView
 * wires the views and hides both of them, and onActivityCreated picks up the config and album id
 * from static fields on App. onActivityCreated then either reuses albums cached on App.instance or
 * starts an AlbumLoadTask, passing this fragment in as its listener. onHistoryLoaded decides
 * between the list and the empty text and stores the result back into App.instance.albums, so
 * later fragments can skip the load.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appkuma.como.library.App;

/**
 * Acts as both the listener handed to AlbumLoadTask and the pull-to-refresh listener of its own
 * SwipeRefreshLayout.
 */
public class AlbumListFragment extends BaseFragment implements PermissionListener, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView albumRecycleView;

    public AlbumListAdapter albumListAdapter;
    public ThemeConfig themeConfig;
    public AlbumLoadTask loadTask;
    public TextView emptyText;
    public String albumId;
    public String albumName;
    public UserConfig userConfig;
    public SwipeRefreshLayout refreshLayout;

    /**
     * -1 means no position has been set, and onActivityCreated then loads nothing. The value
     * survives recreation under the "mPos" key.
     */
    public int position = -1;
    public SharedPreferences preferences;

    /**
     * Stops the refresh spinner and cancels any running task before releasing the adapter. This
     * touches refreshLayout, so it relies on onCreateView having run first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.refreshLayout.setRefreshing(false);
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        if (this.albumListAdapter != null) {
            this.albumListAdapter.release();
        }

    }

    /**
     * Both the list and the empty text start hidden, and onHistoryLoaded later makes one of them
     * visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_general_recycle_layout_refresh_with_text, container, false);
        this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.mPullRefreshView);
        this.refreshLayout.setOnRefreshListener(this);
        albumRecycleView = (RecyclerView) view.findViewById(R.id.newsRecycleView);
        this.emptyText = view.findViewById(R.id.textView1);
        this.emptyText.setVisibility(View.GONE);
        this.albumRecycleView.setVisibility(View.GONE);
        return view;
    }

    /**
     * Stores the position, configs and album id and name. onActivityCreated later overwrites the
     * configs and album fields with App's static values, so only position keeps the value given
     * here.
     */
    public void initData(int position, ThemeConfig themeConfig, UserConfig userConfig, String pickedCategory, String actualPickedCategory, String categorySearch) {
        this.position = position;
        this.themeConfig = themeConfig;
        this.userConfig = userConfig;
        this.albumId = pickedCategory;
        this.albumName = actualPickedCategory;
    }

    /**
     * Expects an AlbumList. Any other type throws a ClassCastException, which the catch prints,
     * leaving the views as they were.
     */
    @Override
    public void onHistoryLoaded(Object data) {
        try {
            AlbumList result = (AlbumList) data;
            if (App.hasInstance() && result != null) {
                LocalizationUtil.log("result", "NOT null");
                // Caches the result on App.instance, so the next onActivityCreated shows it
                // without going to the network.
                App.instance.albums = result;
                if (result.size() != 0) {
                    LocalizationUtil.log("result", "not zero");
                    this.emptyText.setVisibility(View.GONE);
                    this.albumRecycleView.setVisibility(View.VISIBLE);
                    if (this.albumListAdapter != null) {
                        LocalizationUtil.log("result", "mAlbumListAdapter not null");
                        this.albumListAdapter.setAlbums(result);
                        this.albumListAdapter.notifyDataSetChanged();
                    } else {
                        LocalizationUtil.log("result", "mAlbumListAdapter null");
                        // The first non-empty result creates the adapter, and later results reuse
                        // it through setAlbums. This depends on preferences, which onCreate has
                        // already set.
                        this.albumListAdapter = new AlbumListAdapter(this.getActivity(), this, this.albumId, this.albumName, result, this.themeConfig, this.userConfig, LocalizationUtil.getScreenMetrics(this.preferences));
                        this.albumRecycleView.setAdapter(this.albumListAdapter);
                    }
                } else {
                    this.emptyText.setVisibility(View.VISIBLE);
                    this.albumRecycleView.setVisibility(View.GONE);
                }
            } else {
                // A null result, or no App instance, is handled the same way as an empty list.
                LocalizationUtil.log("result", "null");
                this.emptyText.setVisibility(View.VISIBLE);
                this.albumRecycleView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout manager must be set here, before onHistoryLoaded can attach an adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager llManager = new LinearLayoutManager(this.getActivity());
        this.albumRecycleView.setLayoutManager(llManager);
        if (savedInstanceState != null) {
            this.position = savedInstanceState.getInt("mPos");
        }

        // Replaces whatever initData stored with the values currently held on App.
        this.themeConfig = App.theme;
        this.userConfig = App.userConfig;
        this.albumId = App.albumId;
        this.albumName = App.albumName;
        if (this.position != -1) {
            this.refreshLayout.setColorSchemeColors(this.themeConfig.getColor("Header"));
            // Tries the cache first, then the network only if it is reachable. Offline with no
            // cache, it shows a message and leaves both views hidden.
            if (App.hasInstance() && App.instance.albums != null) {
                this.onHistoryLoaded(App.instance.albums);
            } else if (LocalizationUtil.isNetworkAvailable(this.getActivity())) {
                this.loadTask = new AlbumLoadTask(this.refreshLayout, this.albumId, this.albumName, LocalizationUtil.getLanguage(this.preferences), this);
                this.loadTask.execute();
            } else {
                LocalizationUtil.showNoNetworkMessage(this.getActivity());
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of preferences, which the adapter and the load task both read.
        this.preferences = this.getActivity().getSharedPreferences(this.getString(R.string.KEY), 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPos", this.position);
    }

    /**
     * Starts a fresh task and stores it in loadTask. When offline it just stops the spinner so the
     * gesture does not hang.
     */
    @Override
    public void onRefresh() {
        if (LocalizationUtil.isNetworkAvailable(this.getActivity())) {
            this.loadTask = new AlbumLoadTask(this.refreshLayout, this.albumId, this.albumName, LocalizationUtil.getLanguage(this.preferences), this);
            this.loadTask.execute();
        } else {
            this.refreshLayout.setRefreshing(false);
        }

    }
}
