/*
 * Shows a list of articles as swipeable full-screen pages, one ClipFragment per entry of the
 * static articles list, with a drawer that holds a NewsListFragment over the same list. The caller
 * fills articles before launch, and the intent supplies the start index and an optional search
 * pattern. Selecting a page loads its clip URL into that page's fragment. Reaching the last page
 * calls onLoadMore, which requests the next batch after the last article's DateModify, appends it
 * to articles, and refreshes both the pager and the drawer list. A font size change is saved in
 * AppConfig and applied to the current page and its neighbours.
 */
package com.alvotra.livefootball.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alvotra.livefootball.BaseFragmentActivity;
import com.alvotra.livefootball.R;
import com.alvotra.livefootball.model.ResultStatus;
import com.alvotra.livefootball.model.SearchResult;
import com.alvotra.livefootball.task.OnWorkCompleted;
import com.alvotra.livefootball.task.ZippedRequestTask;
import com.alvotra.livefootball.util.CryptoUtil;
import com.alvotra.livefootball.v2.cache.AppConfig;
import com.alvotra.livefootball.v2.fragments.ClipFragment;
import com.alvotra.livefootball.v2.fragments.NewsListFragment;
import com.alvotra.livefootball.v2.model.Clip;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsActivity extends BaseFragmentActivity implements NewsListFragment.NewsListener {
    /**
     * This list is shared between activities, and SearchNewsActivity refills it before starting
     * this one. The pager count, the drawer list and the paging cursor all read it, and entries
     * are cast to Clip, so only Clip items belong here.
     */
    public final static List<Object> articles = new LinkedList<Object>();

    protected ViewPager pager;
    protected ArticlePagerAdapter pagerAdapter;
    protected NewsListFragment newsFragment;
    protected DrawerLayout drawerLayout;
    protected ViewGroup drawerContainer;
    protected ActionBarDrawerToggle drawerToggle;
    protected ZippedRequestTask requestTask;
    /**
     * True while a batch request is in flight; onLoadMore starts nothing more until the completion
     * callback clears it.
     */
    protected boolean articlesLoading = false;
    /**
     * Records whether the action bar is currently hidden, so setProgressVisible acts only on a
     * real change.
     */
    protected boolean progressShown = false;
    /**
     * When this is null, batch requests carry only DateModify.
     */
    protected String searchPattern = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        setTitle(R.string.lfb_btn_news);

        searchPattern = getIntent().getStringExtra("SELECTED_PATTERN_SEARCH");
        int selectedIndex = getIntent().getIntExtra("SELECTED_ARTICLE_INDEX", 0);

        // The initial page never fires onPageSelected, so opening on the last article starts the
        // next batch here. For example, with 20 articles and index 19 a load begins at once.
        if (articles.size() > 0 && selectedIndex == articles.size() - 1)
            onLoadMore();

        setContentView(R.layout.v2_activity_news);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(selectedIndex);
        setupDrawer();

        // Posted so it runs after the pager has built its first pages and getPagerFragment can
        // find the current one. The listener is attached only here, after setCurrentItem, so the
        // first page's URL has to be loaded explicitly.
        pager.post(new Runnable() {
            @Override
            public void run() {
                final ClipFragment current = (ClipFragment)getPagerFragment(pager, pager.getCurrentItem());
                if (current != null) {
                    Clip clip = (Clip)articles.get(pager.getCurrentItem());
                    current.loadPage(clip.getUrl());
                }

                pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Any page change brings the action bar back.
                        setProgressVisible(false);
                        // pagerAdapter.getCount() is the article count, so reaching the last article
                        // asks for the next batch.
                        if ((position >= pagerAdapter.getCount() - 1)
                                && articles.size() > 0)
                            onLoadMore();

                        // The adapter creates empty fragments, so a page gets its content only
                        // when it is selected or is the first page shown.
                        final ClipFragment current = (ClipFragment)getPagerFragment(pager, position);
                        if (current != null) {
                            Clip clip = (Clip)articles.get(position);
                            current.loadPage(clip.getUrl());
                        }
                    }
                });
            }
        });
    }

    private void setupDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerToggle= new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        drawerContainer = (ViewGroup) findViewById(R.id.drawer_gallery);

        // The drawer list reports taps and load-more requests back through onItemSelected and
        // onLoadMore.
        newsFragment = new NewsListFragment();
        newsFragment.setListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.drawer_gallery, newsFragment);
        transaction.commit();

        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 1001 to 1003 are matched again in onOptionsItemSelected.
        menu.add(Menu.NONE, 1001, Menu.NONE, R.string.lfb_action_zoom_in)
                .setIcon(R.drawable.ic_increase_font_black)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1002, Menu.NONE, R.string.lfb_action_zoom_out)
                .setIcon(R.drawable.ic_decrease_font_black)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1003, Menu.NONE, R.string.lfb_action_share)
                .setIcon(R.drawable.ic_share_black)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1001:
                changeFontSize(true);
                break;
            case 1002:
                changeFontSize(false);
                break;
            case 1003:
                share(articles.get(pager.getCurrentItem()));
                break;
            // The home button toggles the drawer rather than navigating up.
            case android.R.id.home:
                if (drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);
                else
                    drawerLayout.openDrawer(Gravity.START);
                break;
        }
        return true;
    }

    public void share(Object data) {
        // Only Clip items are shared and anything else is ignored; the title becomes the subject
        // and the URL the text.
        if (data instanceof Clip) {
            Clip clip = (Clip)data;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, clip.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, clip.getUrl());
            startActivity(Intent.createChooser(intent, "Choose provider"));
        }
    }

    /**
     * Before API 14 the step comes from fontStep, so 100 goes to 150 on increase and to 75 on
     * decrease. From API 14 on, each tap moves by 5, so 100 becomes 105 or 95.
     */
    public void changeFontSize(boolean increase) {
        int curZoom = AppConfig.getInstance().getWebZoom();
        int zoomStep = 5;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            zoomStep = fontStep(curZoom, increase);
        }
        int newZoom = curZoom + (increase ? zoomStep : -zoomStep);
        // The result is clamped to 50..200; for example, 198 + 5 = 203 is stored as 200.
        newZoom = newZoom > 200 ? 200 : newZoom < 50 ? 50 : newZoom;
        AppConfig.getInstance().setWebZoom(newZoom);
        AppConfig.getInstance().save();

        // Only the current page and its direct neighbours are updated, and any page that is not
        // found is skipped.
        int startIndex = pager.getCurrentItem();
        ClipFragment page;
        ClipFragment current = (ClipFragment)getPagerFragment(pager, startIndex);
        if (current != null)
            current.applyTextZoom(newZoom);

        int prevIndex = startIndex - 1;
        if (prevIndex >= 0) {
            page = (ClipFragment)getPagerFragment(pager, prevIndex);
            if (page != null)
                page.applyTextZoom(newZoom);
        }
        if (startIndex + 1 < pagerAdapter.getCount()) {
            page = (ClipFragment)getPagerFragment(pager, startIndex + 1);
            if (page != null)
                page.applyTextZoom(newZoom);
        }
    }

    /**
     * The steps form the ladder 50, 75, 100, 150, 200: below 100 the step is 25, above 100 it is
     * 50, and at exactly 100 it is 50 going up but 25 going down. For example, decreasing from 150
     * gives 50, reaching 100, and decreasing again gives 25, reaching 75.
     */
    final static int fontStep(int curZoom, boolean increase) {
        if (increase && curZoom >= 100)
            return 50;
        if (increase && curZoom < 100)
            return 25;
        if (!increase && curZoom > 100)
            return 50;
        return 25;
    }

    @Override
    public void onItemSelected(int position) {
        if (drawerLayout != null)
            drawerLayout.closeDrawers();
        if (pager != null && pagerAdapter != null) {
            if (position < pagerAdapter.getCount()) {
                pager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!articlesLoading) {
            articlesLoading = true;
            loadArticles(buildParams());
        }
    }

    /**
     * Progress visible means the action bar is hidden; a call that matches the current state does
     * nothing.
     */
    public void setProgressVisible(boolean visible) {
        if (progressShown != visible) {
            progressShown = visible;
            if (progressShown) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
    }

    /**
     * Returns null when articles is empty, and both callers in this class check for a non-empty
     * list first. The last article's DateModify is the paging cursor, and the pattern is trimmed
     * with spaces turned into %, so " real madrid " is sent as real%madrid.
     */
    protected List<NameValuePair> buildParams() {
        List<NameValuePair> params = null;

        if (articles.size() > 0) {
            params = new LinkedList<NameValuePair>();
            Clip lastArticle = (Clip)articles.get(articles.size() - 1);
            params.add(new BasicNameValuePair("DateModify", lastArticle.getDateModify()));
            if (searchPattern != null)
                params.add(new BasicNameValuePair("Pattern",
                    searchPattern.trim().replace(' ', '%')));
        }

        return params;
    }

    @SuppressLint("NewApi")
    protected void loadArticles(List<NameValuePair> params) {
        // A request that is still running is cancelled, so only the newest one stays live.
        if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            try {
                requestTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        requestTask = new ZippedRequestTask();
        requestTask.setRootName("VideoClip");
        requestTask.setParser(Clip.createParser());
        // The request target is decoded from its stored form by CryptoUtil.
        requestTask.setUrl(CryptoUtil.Decoder.decryptPair(CryptoUtil.EncodedStrings.newsSearch));
        requestTask.params = params;
        requestTask.setListener(new OnWorkCompleted() {
            @Override
            public void onWorkCompleted(SearchResult result) {
                // The flag is cleared first, so a failed or empty reply still lets the next
                // onLoadMore try again.
                articlesLoading = false;
                if (result == null || result.getStatus() != ResultStatus.Success
                        || result.getItems().size() <= 0)
                    return;

                for (Object item : result.getItems()) {
                    articles.add(item);
                }
                result.getItems().clear();

                // Both the pager and the drawer list read articles directly, so each must be told
                // that it grew.
                pagerAdapter.notifyDataSetChanged();
                if (newsFragment != null)
                    newsFragment.refreshList();
            }
        });
        // From Honeycomb on, the thread pool executor runs the request in parallel instead of
        // queuing it behind other AsyncTasks on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            requestTask.execute();
    }

    /**
     * The page count follows the static list, and getItem returns a blank ClipFragment that
     * loadPage fills later.
     */
    public class ArticlePagerAdapter extends FragmentPagerAdapter {
        public ArticlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new ClipFragment();
        }

        @Override
        public int getCount() {
            return articles.size();
        }
    }
}
