/*
 * Backs a RecyclerView with a single row layout. rows mixes UserBean entries and at most one
 * String message, and onBindViewHolder tells them apart by type. Ticks match checked against user
 * names, while the row shows the display name.
 */
package core.app.feature.forum.home.people;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tapatalk.base.model.UserBean;
import com.tapatalk.rugertalkcomforum.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Rows of forum members, or one message row (a String). When checked is set, member rows show a
 * check box, ticked for the names it holds, and a tap goes to the listener.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnMemberClickListener {
        void onMemberClick(UserBean user);
    }

    /**
     * Filled only through setMembers, which replaces the whole list.
     */
    public List<Object> rows = new ArrayList<>();
    /**
     * Null hides check boxes entirely. Holds login names, so a member without one is never ticked.
     */
    public Set<String> checked;
    public OnMemberClickListener listener;

    /** Shows these members, or the message (if any) when there are none. */
    public void setMembers(List<UserBean> members, String emptyMessage) {
        rows.clear();
        rows.addAll(members);
        // An empty list with a null message leaves zero rows.
        if (rows.isEmpty() && emptyMessage != null) {
            rows.add(emptyMessage);
        }
        // Rebinds every row, including ticks, because checked may also have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of member_row must be a CheckedTextView, or this cast throws.
        CheckedTextView row = (CheckedTextView) holder.itemView;
        Object item = rows.get(position);
        if (item instanceof UserBean) {
            UserBean user = (UserBean) item;
            row.setText(user.getForumUserDisplayNameOrUserName());
            if (checked == null) {
                row.setCheckMarkDrawable(null);
            } else {
                row.setCheckMarkDrawable(checked.contains(user.getUserName())
                        ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            }
            // listener is read at tap time, so it can be set after binding.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMemberClick(user);
                }
            });
        } else {
            // Recycled views may still carry a member's check mark and click handler, so the
            // message branch clears both.
            row.setText(String.valueOf(item));
            row.setCheckMarkDrawable(null);
            row.setOnClickListener(null);
        }
    }
}
