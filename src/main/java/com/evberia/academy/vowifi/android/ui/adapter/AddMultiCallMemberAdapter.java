/*
 * Lists contacts for building a multi-party call, in one of two modes chosen at construction.
 * Selection is keyed by adapter position in a SparseBooleanArray. selectNumber records the chosen
 * number on the contact and marks its row, and getSelected turns every row still marked true into
 * a MultiCallMember. bindItem shows the photo URI when there is one; otherwise it generates an
 * avatar on the io scheduler and tracks that job in a CompositeDisposable and as a tag on the row
 * view. release clears all pending avatar jobs.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.activity.AddMultiMemberActivity;
import com.evberia.academy.vowifi.android.utils.AvatarUtils;
import com.evberia.academy.vowifi.base.adapter.BaseListAdapter;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

public class AddMultiCallMemberAdapter extends BaseListAdapter<Contact> {

    private int mode;
    /**
     * Keyed by adapter position; a position that was never set reads as false in isSelected.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private CompositeDisposable disposables;

    public AddMultiCallMemberAdapter(Context context, int mode) {
        super(context, new ArrayList<>(), R.layout.list_item_add_multicall_member);
        this.mode = mode;
        disposables = new CompositeDisposable();
    }


    /**
     * Linear scan that compares the first character of each item's getPinyinFirst with initial.
     * For example, it returns 0 for 'A' when the first contact's value starts with A, and -1 when
     * nothing matches. Every item needs a non-empty getPinyinFirst, or charAt(0) throws.
     */
    public int findPositionByLetter(char initial) {
        for (int i = 0; i < getItemCount(); i++) {
            char c = getItems().get(i).getPinyinFirst().charAt(0);
            if (c == initial) return i;
        }
        return -1;
    }

    public List<MultiCallMember> getSelected() {
        List<MultiCallMember> list = new ArrayList<>();
        // Positions set back to false through setSelected(position, false) remain as keys, so each
        // key is checked and only entries that are true become members.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (isSelected(selectedItems.keyAt(i))) {
                MultiCallMember member = new MultiCallMember();
                int key = selectedItems.keyAt(i);
                member.displayName = getItem(key).getDisplayName();
                // The number is the one recorded earlier by selectNumber.
                member.phoneNumber = getItem(key).selectedNumber;
                member.avatarUri = getItem(key).getPhotoUri();
                member.isTalking = getItem(key).isTalking;
                list.add(member);
            }
        }
        return list;
    }

    public void selectNumber(int position, String text) {
        getItem(position).selectedNumber = text;
        setSelected(position, true);
    }

    public void setSelected(int position, boolean selected) {
        selectedItems.put(position, selected);
        // notifyItemChanged rebinds only this row, so its labels and background switch to the
        // selected layout.
        notifyItemChanged(position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int type, int position, Contact item) {
        // Any earlier avatar job stored on this row is taken out of the set.
        // CompositeDisposable.remove also disposes it, so its bitmap cannot arrive on the recycled
        // row.
        Object previous = holder.itemView.getTag(R.id.civ_avatar);
        if (previous instanceof Disposable) {
            disposables.remove((Disposable) previous);
        }
        if (item.getPhotoUri() != null && Uri.parse(item.getPhotoUri()) != null) {
            holder.setImageUri(R.id.civ_avatar, Uri.parse(item.getPhotoUri()));
        } else {
            // no photo: render a generated avatar off the main thread
            Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
                e.onNext(AvatarUtils.createAvatar(Utils.getApp(), item.getDisplayName()));
                e.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                private Disposable disposable;

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                    // The job is added to the set so release can cancel it, and it is tagged on
                    // the row so the next bind can find it.
                    disposables.add(d);
                    holder.itemView.setTag(R.id.civ_avatar, d);
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    holder.setImageBitmap(R.id.civ_avatar, bitmap);
                }

                @Override
                public void onError(Throwable e) {
                    // delete drops the finished job from the set without disposing it again;
                    // onComplete does the same.
                    disposables.delete(disposable);
                }

                @Override
                public void onComplete() {
                    disposables.delete(disposable);
                }
            });
        }
        holder.setText(R.id.tv_display_name, item.getDisplayName());
        holder.setText(R.id.tv_display_name_slected, item.getDisplayName());
        if (item.isTalking) {
            holder.setVisibility(R.id.tv_is_talking, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_is_talking, View.GONE);
        }
        holder.setText(R.id.tv_phone_number_selected, item.getDisplayName());
        holder.setText(R.id.tv_phone_number_selected, item.selectedNumber);
        // 1213: plain list, 1212: members can be selected
        if (mode == AddMultiMemberActivity.MODE_ADD_BY_INPUT) {
            holder.setVisibility(R.id.tv_display_name, View.VISIBLE);
            holder.setVisibility(R.id.tv_display_name_slected, View.INVISIBLE);
            holder.setVisibility(R.id.tv_phone_number_selected, View.INVISIBLE);
        } else if (mode == AddMultiMemberActivity.MODE_SELECT_FROM_CONTACTS) {
            // In contact-selection mode, a selected row swaps the plain name for the name and
            // number labels and gets the selected color. Unselected rows go back to the default
            // drawable, which is needed because views are recycled.
            if (isSelected(position)) {
                holder.setVisibility(R.id.tv_display_name, View.INVISIBLE);
                holder.setVisibility(R.id.tv_display_name_slected, View.VISIBLE);
                holder.setVisibility(R.id.tv_phone_number_selected, View.VISIBLE);
                holder.setBackgroundColor(R.id.item_root, ContextCompat.getColor(getContext(), R.color.add_multimember_selected));
            } else {
                holder.setVisibility(R.id.tv_display_name, View.VISIBLE);
                holder.setVisibility(R.id.tv_display_name_slected, View.INVISIBLE);
                holder.setVisibility(R.id.tv_phone_number_selected, View.INVISIBLE);
                holder.setBackgroundResource(R.id.item_root, R.drawable.item_view_bg);
            }
        }
    }

    public boolean isSelected(int position) {
        // SparseBooleanArray.get returns false for positions that have no entry.
        return selectedItems.get(position);
    }

    @Override
    public void setItems(List<Contact> items) {
        super.setItems(items);
        // Rebinds every row after the base class has taken the new list.
        notifyDataSetChanged();
    }

    public void release() {
        // CompositeDisposable.clear disposes every tracked avatar job, and the set stays usable
        // afterwards.
        if (disposables != null)
            disposables.clear();
    }
}
