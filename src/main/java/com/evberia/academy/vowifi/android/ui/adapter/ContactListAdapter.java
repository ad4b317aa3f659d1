/*
 * Binds Contact rows into a RecyclerView list and supplies the sticky header hooks for
 * StickyHeaderDecoration, grouping rows by the first character of getPinyinFirst. Rows without a
 * photo URI get a letter avatar that is built on an io thread and delivered on the main thread.
 * Each pending build is tracked in a CompositeDisposable that dispose() clears. The view tag under
 * civ_avatar records which contact a row currently shows, so a late avatar lands only on the row
 * it was made for.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.ui.weidgets.StickyHeaderDecoration;
import com.evberia.academy.vowifi.android.utils.AvatarUtils;
import com.evberia.academy.vowifi.base.adapter.BaseListAdapter;
import com.evberia.academy.vowifi.base.adapter.BaseViewHolder;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list with sticky alphabetical headers. Contacts should arrive sorted by the first
 * character of getPinyinFirst, because that character is the header id.
 */
public class ContactListAdapter extends BaseListAdapter<Contact> implements
        StickyHeaderDecoration.StickyHeaderAdapter<ContactListAdapter.HeadViewHolder> {


    /**
     * Holds each avatar subscription still running; entries are deleted as they finish, and
     * dispose() clears the rest.
     */
    private CompositeDisposable disposables;
    private final LayoutInflater inflater;

    public ContactListAdapter(Context context) {
        // The adapter starts with an empty list, and rows appear once setItems is called.
        super(context, new ArrayList<>(), R.layout.list_item_contacts);
        inflater = LayoutInflater.from(context);
        disposables = new CompositeDisposable();
    }


    //查找字母位置
    public int positionOfInitial(char c) {
        // Linear scan that returns the first index whose initial equals c, or -1 when no contact
        // has it. With sorted input this is the first row of that letter's group: items with
        // initials A, A, B give 2 for 'B'. Each contact must have a non-empty getPinyinFirst,
        // since charAt(0) is read without a guard.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItems().get(i).getPinyinFirst().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }


    /**
     * The header id is the item's initial, so items with one initial share a header whatever
     * order the positions are asked in.
     */
    @Override
    public long getHeaderId(int position) {
        // The char widens to a long, so initial 'B' gives header id 66.
        return getItem(position).getPinyinFirst().charAt(0);
    }



    public HeadViewHolder createHeadViewHolder(ViewGroup parent) {
        View view = inflater.inflate (R.layout.item_contacts_head, parent,false);
        return new HeadViewHolder(view);
    }


    @Override
    public void bindHeader(HeadViewHolder holder, int position) {
        // An initial of char 0 is shown as "#". Any other item shows its whole getPinyinFirst
        // string as the label, not only the first character.
        if (getItem(position).getPinyinFirst().charAt(0) == 0) {
            holder.label.setText("#");
        } else {
            holder.label.setText("" + getItem(position).getPinyinFirst());
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int viewType, int position, Contact contact) {
        holder.setText(R.id.tv_contact_name, contact.getDisplayName());
        // The tag is set before either branch. An avatar still being built for the contact this
        // row showed before will then fail the identity check in onNext and be dropped, even when
        // the new contact has a photo.
        holder.itemView.setTag(R.id.civ_avatar, contact);
        // Without a photo URI, a letter avatar is built from the display name and set on this
        // holder when it is delivered, if the holder still shows this contact.
        if (contact.getPhotoUri() == null || Uri.parse(contact.getPhotoUri()) == null) {
            //计算颜色头像
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) {
                    // This runs on an io thread because of subscribeOn, and the bitmap reaches
                    // onNext on the main thread, where views may be touched.
                    emitter.onNext(AvatarUtils.createAvatar(Utils.getContext(),
                            contact.getDisplayName()));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        private Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Each running subscription is kept in disposables so that dispose()
                            // can reach it.
                            disposable = d;
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // Compares by reference, so only the same Contact object bound here
                            // counts, and a rebound row keeps its newer image.
                            if (holder.itemView.getTag(R.id.civ_avatar) == contact) {
                                holder.setImageBitmap(R.id.civ_avatar, bitmap);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // delete removes the finished subscription from the set without
                            // disposing it, so the set does not grow by one entry per bind.
                            disposables.delete(disposable);
                        }

                        @Override
                        public void onComplete() {
                            disposables.delete(disposable);
                        }
                    });

        } else {
            holder.setImageUri(R.id.civ_avatar, Uri.parse(contact.getPhotoUri()));
        }
    }


    @Override
    public void setItems(List<Contact> list) {
        super.setItems(list);
        // Runs after the base class stores the list, so the refresh sees the new items.
        refresh();
    }

    public void dispose() {
        if (disposables != null) {
            // clear disposes every pending avatar build but leaves the CompositeDisposable usable,
            // so later binds can start new ones.
            disposables.clear();
        }
    }

    @Override
    public HeadViewHolder createHeader(ViewGroup parent) {
        // Delegates to createHeadViewHolder, which inflates item_contacts_head without attaching
        // it to parent.
        return createHeadViewHolder(parent);
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView label;


        public HeadViewHolder(View view) {
            super(view);
            // The cast requires item_contacts_head to have a TextView as its root view.
            label = (TextView) view;
        }
    }

}
