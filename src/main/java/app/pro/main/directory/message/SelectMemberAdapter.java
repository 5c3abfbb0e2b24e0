/*
 * Adapts a mixed dataList for an expandable RecyclerView. Each group entry is either a
 * ForumMemberGroup or a placeholder string. The view type is chosen from what the entry is, and
 * only forum groups have children. Headers and member rows are built in code, reusing the
 * member_row layout. Taps are reported through the two public callbacks, which are read at tap
 * time and may be null.
 */
package app.pro.main.directory.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.tapatalk.base.model.UserBean;
import com.tapatalk.rugertalkcomforum.R;

import app.common.base.model.ForumMemberGroup;
import app.pro.main.directory.card.CardActionCallback;
import app.pro.main.directory.card.action.ItemActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The member list grouped per forum: a group is a ForumMemberGroup (the forum's name with a
 * "view all" link, its members as children) or a placeholder row ("no_data", "full_loading").
 * Taps report the wrapper's flat position through the two callbacks.
 */
public class SelectMemberAdapter extends AbstractExpandableItemAdapter<SelectMemberAdapter.Holder, SelectMemberAdapter.Holder> {

    private static final int TYPE_FORUM = 0;
    private static final int TYPE_NO_DATA = 1;
    private static final int TYPE_LOADING = 2;

    public Context context;
    /**
     * Filled and cleared from outside; entries are ForumMemberGroup objects or the strings
     * "no_data" and "full_loading".
     */
    public List<Object> dataList = new ArrayList<>();
    public CardActionCallback cardActionCallback;
    public ItemActionCallback itemActionCallback;

    public SelectMemberAdapter(Context context) {
        this.context = context;
        // The ids below are the positions themselves.
        setHasStableIds(true);
    }

    public Object getGroupItem(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        Object group = dataList.get(groupPosition);
        // Placeholders have no children, so child binding is reached only for forum groups.
        return group instanceof ForumMemberGroup ? ((ForumMemberGroup) group).getItems().size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        Object group = dataList.get(groupPosition);
        // Anything that is neither a ForumMemberGroup nor "full_loading" counts as no data; for
        // example, "no_data" gives TYPE_NO_DATA.
        return group instanceof ForumMemberGroup ? TYPE_FORUM : "full_loading".equals(group) ? TYPE_LOADING : TYPE_NO_DATA;
    }

    @Override
    public Holder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // The loading row has no text or action views, and binding does nothing for it.
            return new Holder(new ProgressBar(context), null, null);
        }
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.member_row, header, false);
        // The title takes the remaining width through weight 1, and "view all" keeps its own width
        // at the end.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView viewAll = (TextView) LayoutInflater.from(context).inflate(R.layout.member_row, header, false);
        viewAll.setText(R.string.member_view_all);
        viewAll.setTextColor(ContextCompat.getColor(context, R.color.blue_2092f2));
        header.addView(viewAll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(header, title, viewAll);
    }

    @Override
    public Holder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.member_row, parent, false);
        return new Holder(row, row, null);
    }

    @Override
    public void onBindGroupViewHolder(final Holder holder, int groupPosition, int viewType) {
        final Object group = dataList.get(groupPosition);
        if (viewType == TYPE_NO_DATA) {
            holder.text.setText(R.string.member_no_data);
            holder.action.setVisibility(View.GONE);
        } else if (viewType == TYPE_FORUM) {
            holder.text.setText(((ForumMemberGroup) group).forum.getName());
            holder.action.setVisibility(View.VISIBLE);
            // "View all" reports the whole group object with the header's flat position at tap
            // time.
            holder.action.setOnClickListener(v -> {
                if (cardActionCallback != null) {
                    cardActionCallback.onCardAction(CardActionName.COMMON_VIEW_ALL, group, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public void onBindChildViewHolder(final Holder holder, int groupPosition, int childPosition, int viewType) {
        // The cast holds only because getChildCount gives children solely to ForumMemberGroup
        // entries.
        Object item = ((ForumMemberGroup) dataList.get(groupPosition)).getItems().get(childPosition);
        // Users show their display name or user name; any other item shows its string form.
        holder.text.setText(item instanceof UserBean ? ((UserBean) item).getForumUserDisplayNameOrUserName() : String.valueOf(item));
        holder.text.setOnClickListener(v -> {
            if (itemActionCallback != null) {
                itemActionCallback.onItemAction(CardActionName.COMMON_ITEM_CLICK, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(Holder holder, int groupPosition, int x, int y, boolean expand) {
        // Taps never expand or collapse a group; expansion is done from outside, for example by
        // expandAll.
        return false;
    }

    public static class Holder extends AbstractExpandableItemViewHolder {
        public TextView text;
        /**
         * Null for member rows and the loading row; set only for forum headers.
         */
        public TextView action;

        public Holder(View itemView, TextView text, TextView action) {
            super(itemView);
            this.text = text;
            this.action = action;
        }
    }
}
