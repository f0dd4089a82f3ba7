/*
 * Supplies ViewPager pages as PageItemView instances and reuses those that the pager has dropped.
 * destroyItem moves a page out of the container into the recycledViews pool, and instantiateItem
 * takes the oldest pooled view or builds a new one, sizes it from attrsBean and the position, and
 * records it in views. setAttrsBean has to be called before the pager asks for any page.
 */
package com.zalvanix.oueyeyxs.utywixax.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalvanix.oueyeyxs.utywixax.weekview.PageItemView;

import java.util.LinkedList;

import lib.core.base.page.util.AgreementDialog;
import lib.core.base.page.util.PageSizeUtils;
import lib.core.base.page.bean.ActionCallback;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Detached views waiting for reuse, handed out oldest first.
     */
    public LinkedList<PageItemView> recycledViews = new LinkedList<>();
    /**
     * Pages currently attached to the container, keyed by position.
     */
    public SparseArray<PageItemView> views = new SparseArray<>();

    public ActionCallback attrsBean;
    /**
     * Fixed page count that getCount returns.
     */
    public  int count;

    public ImagePagerAdapter(int count) {
        this.count = count;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        PageItemView itemView = (PageItemView) object;
        container.removeView(itemView);
        recycledViews.addLast(itemView);
        views.remove(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity is enough because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PageItemView itemView;
        if (!recycledViews.isEmpty()) {
            itemView = recycledViews.removeFirst();
        } else {
            itemView = new PageItemView(container.getContext());
        }
        // attrsBean's getWidth() must hold at least two entries, and a null attrsBean throws here.
        int[] size = PageSizeUtils.computeSize(position, attrsBean.getWidth()[0], attrsBean.getWidth()[1]);
        int width = size[0];
        int height = size[1];
        itemView.setAttrsBean(attrsBean);
        itemView.setItemParams(PageSizeUtils.createParams(width, height, attrsBean.getColor()), AgreementDialog.createPosition(width, height));
        views.put(position, itemView);
        container.addView(itemView);
        return itemView;
    }

    public void setAttrsBean(ActionCallback attrsBean) {
        this.attrsBean = attrsBean;
    }

    /**
     * Returns the live map, so callers see later additions and removals.
     */
    public SparseArray<PageItemView> getViews() {
        return views;
    }
}
