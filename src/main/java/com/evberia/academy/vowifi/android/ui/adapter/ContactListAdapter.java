package com.evberia.academy.vowifi.android.ui.adapter;

import a.a.f_2;
import a.a.g_2;
import a.a.h_2;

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
 * character of getPinyinFirst, because a header id changes only when that character differs from
 * the previous one.
 */
public class ContactListAdapter extends BaseListAdapter<Contact> implements
        StickyHeaderDecoration.StickyHeaderAdapter<ContactListAdapter.HeadViewHolder> {


    private a.a.b.a_2 disposables;
    private final LayoutInflater inflater;

    private char lastInitial = 0;//上一次字符
    private int sectionIndex = 0;//Header 索引

    public ContactListAdapter(Context context) {
        super(context, new ArrayList<>(), R.layout.list_item_contacts);
        inflater = LayoutInflater.from(context);
        disposables = new a.a.b.a_2();
    }


    //查找字母位置
    public int positionOfInitial(char c) {
        // Returns the first position whose pinyin initial equals c, or -1 when none matches. Every
        // item must have a non-empty getPinyinFirst, because charAt(0) is read without a guard.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItems().get(i).getPinyinFirst().charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }


    /**
     * The header id depends on state kept across calls. sectionIndex grows by one each time the
     * initial differs from the one seen last, so ids are consistent only when positions are
     * requested in ascending order. For example, initials A, A, B, C give ids 0, 0, 1, 2.
     */
    @Override
    public long getHeaderId(int position) {
        // A missing item or a zero initial reuses the current section and leaves lastInitial and
        // sectionIndex unchanged.
        if (getItem(position) == null || getItem(position).getPinyinFirst().charAt(0) == 0) {
            return sectionIndex;
        }
        char c = getItem(position).getPinyinFirst().charAt(0);
        if (lastInitial == 0) {
            lastInitial = c;
        } else {
            if (lastInitial != c) {
                lastInitial = c;
                sectionIndex++;
            }
        }
        return sectionIndex;
    }



    public HeadViewHolder createHeadViewHolder(ViewGroup parent) {
        View view = inflater.inflate (R.layout.item_contacts_head, parent,false);
        return new HeadViewHolder(view);
    }


    @Override
    public void bindHeadViewHolder(HeadViewHolder holder, int position) {
        // A zero initial is labelled "#". Otherwise the whole getPinyinFirst string is shown, not
        // only its first character.
        if (getItem(position).getPinyinFirst().charAt(0) == 0) {
            holder.label.setText("#");
        } else {
            holder.label.setText("" + getItem(position).getPinyinFirst());
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int viewType, int position, Contact contact) {
        holder.setText(R.id.tv_contact_name, contact.getDisplayName());
        // Without a photo URI, a letter avatar is built from the display name and set on this
        // holder when it is delivered.
        if (contact.getPhotoUri() == null || Uri.parse(contact.getPhotoUri()) == null) {
            //计算颜色头像
            f_2.a(new h_2<Bitmap>() {
                @Override
                public void a(g_2<Bitmap> emitter) {
                    emitter.a(AvatarUtils.createAvatar(Utils.getContext(),
                            contact.getDisplayName()));
                    emitter.i_();
                }
            }).b(a.a.g.a_2.b())
                    .a(a.a.a.b.a_2.a())
                    .a(new a.a.j<Bitmap>() {
                        @Override
                        public void a(a.a.b.b_2 d) {
                            // Each subscription is kept in disposables so that dispose() can reach
                            // it.
                            disposables.a(d);
                        }

                        @Override
                        public void b_(Bitmap bitmap) {
                            holder.setImageBitmap(R.id.civ_avatar, bitmap);
                        }

                        @Override
                        public void a(Throwable e) {

                        }

                        @Override
                        public void h_() {

                        }
                    });

        } else {
            holder.setImageUri(R.id.civ_avatar, Uri.parse(contact.getPhotoUri()));
        }
    }


    @Override
    public void setItems(List<Contact> list) {
        super.setItems(list);
        refresh();
    }

    public void dispose() {
        if (disposables != null) {
            disposables.c();
        }
    }

    @Override
    public HeadViewHolder createHeader(ViewGroup parent) {
        return createHeadViewHolder(parent);
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView label;


        public HeadViewHolder(View view) {
            super(view);
            // The header layout's root view must itself be a TextView, since it is cast directly.
            label = (TextView) view;
        }
    }

}
