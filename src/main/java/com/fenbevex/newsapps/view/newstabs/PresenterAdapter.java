package com.fenbevex.newsapps.view.newstabs;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages: one per tab presenter, which creates its fragment and wires it to the
 * event hook. The presenter of the page in view is told when it comes into and leaves view.
 */
public class PresenterAdapter extends FragmentStatePagerAdapter {

    /**
     * One tab: its name, its page and the work behind it.
     */
    public interface Presenter {

        String getName();

        Fragment createFragment();

        /**
         * Wires a page, new or restored, to the presenter and the hook.
         */
        void attach(Fragment fragment, BaseNewsTabsEventHook hook);

        void nowInView();

        default void movedAwayFromView() {
        }

        void destroy();
    }

    private final List<Presenter> presenters = new ArrayList<>();
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private BaseNewsTabsEventHook hook;
    private ViewPager viewPager;
    private int positionInView;
    private boolean resumed;
    private boolean cleared;

    public PresenterAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addPresenters(List<Presenter> newPresenters) {
        presenters.addAll(newPresenters);
    }

    public void addEventHook(BaseNewsTabsEventHook hook) {
        this.hook = hook;
    }

    public List<Presenter> getPresenters() {
        return presenters;
    }

    /**
     * Keeps every page alive, so each tab's page can be found, and follows the page in view.
     */
    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.setOffscreenPageLimit(Math.max(1, presenters.size() - 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenters.get(positionInView).movedAwayFromView();
                showInView(position);
            }
        });
    }

    /**
     * The page at the position, or null while it is not made.
     */
    public Fragment fragmentAtPosition(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return presenters.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return presenters.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragments.get(position) != fragment) {
            presenters.get(position).attach(fragment, hook);
            fragments.put(position, fragment);
            if (resumed && position == positionInView) {
                presenters.get(position).nowInView();
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (cleared) {
            return;
        }
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (!cleared) {
            super.finishUpdate(container);
        }
    }

    public void resume() {
        resumed = true;
        showInView(viewPager.getCurrentItem());
    }

    public void pause() {
        resumed = false;
        presenters.get(positionInView).movedAwayFromView();
    }

    /**
     * Tells the page's presenter it is in view, once its page is made and wired to it.
     */
    private void showInView(int position) {
        positionInView = position;
        if (resumed && fragments.get(position) != null) {
            presenters.get(position).nowInView();
        }
    }

    /**
     * Destroys every presenter; the pages are left to their activity, which is going away.
     */
    public void clear() {
        for (Presenter presenter : presenters) {
            presenter.destroy();
        }
        cleared = true;
    }
}
