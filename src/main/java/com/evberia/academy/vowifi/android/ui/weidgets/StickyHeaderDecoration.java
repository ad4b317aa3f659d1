/*
 * Draws grouped section headers over a RecyclerView and keeps the current group's header pinned at
 * the top. getItemOffsets reserves header-height space above each group's first item. onDrawOver
 * then paints a header above each group start, plus one for the topmost visible child, at the y
 * that getHeaderOffset computes. Both go through getHeaderHolder, which creates, binds and
 * measures one header per header id and caches it. In headerless mode heights count as zero, so no
 * space is reserved and headers overlay the items.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private StickyHeaderAdapter adapter;
    /**
     * Header holders keyed by header id. Entries are added here but never removed, so each id
     * keeps the holder bound from the first position that needed it.
     */
    private Map<Long, RecyclerView.ViewHolder> headerHolders;
    private boolean headerless;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this(adapter, false);
    }

    public StickyHeaderDecoration(StickyHeaderAdapter adapter, boolean headerless) {
        this.adapter = adapter;
        this.headerHolders = new HashMap<>();
        this.headerless = headerless;
    }
    
    private int getHeaderHeight(View header) {
        return headerless ? 0 : header.getHeight();
    }

    /**
     * Returns the top y for a header drawn above child. For any child but the first visible one,
     * the header sits right above it: a child at y=300 with a 48px header gives 252, which may lie
     * off screen.
     */
    private int getHeaderOffset(RecyclerView parent, View current, View header, int itemPosition,
            int childIndex) {
        int headerOffset = (int)current.getY() - getHeaderHeight(header);
        // The first visible child's header is pinned at the top, except that the next group's
        // header pushes it up as it arrives.
        if (childIndex == 0) {
            
            int childCount = parent.getChildCount();
            long currentId = adapter.getHeaderId(itemPosition);
            // find next view with different id
            for (int i = 1; i < childCount; ++i) {
                int nextPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
                
                if (nextPosition == RecyclerView.NO_POSITION) { 
                    continue;
                }
                long nextId = adapter.getHeaderId(nextPosition);
                if (nextId != currentId) {
                    // Room needed for both headers above the next group's first child. With both
                    // headers 48px and that child at y=80, 80-96=-16, so the pinned header is
                    // drawn 16px above the top.
                    int nextHeaderOffset = (int)parent.getChildAt(i).getY() - (getHeaderHeight(header) + getHeaderHolder(parent, nextPosition).itemView.getHeight());
                    if (nextHeaderOffset < 0) {
                        return nextHeaderOffset;
                    } else {
                        // The next header is not yet close enough. Clamping at 0 keeps the header
                        // pinned while headerOffset goes negative as the first child scrolls away.
                        return Math.max(0, headerOffset);
                    }
                }
            }

            return Math.max(0, headerOffset);
        }
        return headerOffset;
    }
    
    /**
     * On a cache miss the header is bound with this item's position and measured to the parent's
     * width minus horizontal padding, with its height unconstrained. It is laid out at the origin
     * and is only drawn onto the canvas; this class does not add it to the RecyclerView.
     */
    private RecyclerView.ViewHolder getHeaderHolder(RecyclerView parent,
            int itemPosition) {
        long headerId = adapter.getHeaderId(itemPosition);
        if (headerHolders.containsKey(headerId)) {
            return headerHolders.get(headerId);
        } else {

            RecyclerView.ViewHolder holder = adapter.createHeader(parent);
            View header = holder.itemView;
            adapter.bindHeader(holder, itemPosition);
            
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerHolders.put(headerId, holder);
            return holder;
        }
    }
    
    /**
     * Position 0, or a position whose id differs from the previous one, starts a group; ids 1,1,2
     * give starts at 0 and 2. Only neighbours are compared.
     */
    private boolean isHeaderPosition(int itemPosition) {
        if (itemPosition == 0) {
            return true;
        } else {
            return adapter.getHeaderId(itemPosition) != adapter.getHeaderId(itemPosition - 1);
        }
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
       
        if (itemPosition != RecyclerView.NO_POSITION && isHeaderPosition(itemPosition)) {
            View header = getHeaderHolder(parent, itemPosition).itemView;
            outRect.set(0, getHeaderHeight(header), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
  
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int childIndex = 0; childIndex < count; childIndex++) {
            View child = parent.getChildAt(childIndex);
            
            int itemPosition = parent.getChildAdapterPosition(child);
            // draw newest header unconditionally or draw headers whenever presented
            if (itemPosition != RecyclerView.NO_POSITION && (childIndex == 0 || isHeaderPosition(itemPosition))) {
                
                View header = getHeaderHolder(parent, itemPosition).itemView;
            
                c.save();
                final int left = child.getLeft();
                final int top = getHeaderOffset(parent, child, header, itemPosition, childIndex);
                c.translate(left, top);
                header.setTranslationX(left);
                header.setTranslationY(top);
                header.draw(c);
                c.restore();
            }
        }
    }
    
    public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        T createHeader(ViewGroup parent);
        
        void bindHeader(T header, int headerPosition);
        
        long getHeaderId(int headerPosition);
    }
    
}
