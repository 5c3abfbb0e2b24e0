/*
 * Backs the results list with one mixed list that holds found forums and string marker rows.
 * Forums and the "no_data" and "no_data_net_error" markers share the inflated row layout, which
 * binding handles as a checkable text row, while "loading" alone gets a bare progress bar. A forum
 * row is ticked when its id matches one in forumList. A tap is passed to the listener, which
 * decides what picking means. The adapter only redraws when one of its methods or a caller calls
 * notifyDataSetChanged.
 */
package app.pro.main.directory.onboarding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.rugertalkcomforum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the onboarding forum search: found forums (ticked when picked, i.e. in forumList),
 * or one of the markers "no_data", "no_data_net_error" and "loading".
 */
public class ObForumSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ROW = 0;
    private static final int TYPE_LOADING = 1;

    public Activity activity;
    public SearchAdapterListener listener;
    public SearchAdapterCallback callback;
    /** The picked forums. */
    public ArrayList<TapatalkForum> forumList = new ArrayList<>();
    public String dataType;
    public List<Object> dataList = new ArrayList<>();

    public ObForumSearchAdapter(Activity activity, SearchAdapterListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public List<Object> getDataList() {
        return dataList;
    }

    /**
     * Adds at most one loading marker, so repeated calls do not stack progress rows.
     */
    public void showLoading() {
        if (!dataList.contains("loading")) {
            dataList.add("loading");
            notifyDataSetChanged();
        }
    }

    public void hideLoading() {
        // remove returns false when no marker was present, so the list is redrawn only when
        // something actually changed.
        if (dataList.remove("loading")) {
            notifyDataSetChanged();
        }
    }

    /**
     * Clears both empty-state markers before the forums are appended; it does not notify, so the
     * caller must redraw afterwards, as SearchTextSubscriber does.
     */
    public void addForums(ArrayList<TapatalkForum> forums) {
        dataList.remove("no_data");
        dataList.remove("no_data_net_error");
        dataList.addAll(forums);
    }

    /** A submitted search starts over: the rows are cleared and the search runs at once. */
    public void onSearchSubmit() {
        // The callback is not set anywhere in this class, so it must be assigned before a submit
        // or this call has nothing to run.
        dataList.clear();
        notifyDataSetChanged();
        callback.searchForums();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "loading" gets the progress view; every other entry, forum or
        // marker, uses the row layout.
        return "loading".equals(dataList.get(position)) ? TYPE_LOADING : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(viewType == TYPE_LOADING ? new ProgressBar(activity)
                : LayoutInflater.from(activity).inflate(R.layout.member_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress-bar holders have nothing to bind.
        if (!(holder.itemView instanceof CheckedTextView)) {
            return;
        }
        CheckedTextView row = (CheckedTextView) holder.itemView;
        Object item = dataList.get(position);
        // Recycled rows may still carry a forum's listener and checkbox, so both are cleared
        // before the item decides what it needs.
        row.setOnClickListener(null);
        row.setCheckMarkDrawable(null);
        if (item instanceof TapatalkForum) {
            final TapatalkForum forum = (TapatalkForum) item;
            row.setText(forum.getName());
            row.setCheckMarkDrawable(contains(forum) ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
            row.setOnClickListener(v -> listener.onForumClick(forum));
        } else if ("no_data_net_error".equals(item)) {
            row.setText(R.string.network_error);
        } else {
            row.setText(R.string.ob_forum_no_data);
        }
    }

    /**
     * Matches on id rather than object identity, so the same forum returned by a later search
     * still shows as picked.
     */
    public boolean contains(TapatalkForum forum) {
        for (TapatalkForum picked : forumList) {
            if (picked.getId().equals(forum.getId())) {
                return true;
            }
        }
        return false;
    }
}
