package d.b.a.a.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tapatalk.postlib.model.Poll;
import com.tapatalk.postlib.model.VoteOption;
import com.tapatalk.rugertalkcomforum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll as a list: the question with the number of votes, one row per option with its count,
 * a Revote button while showRevoteButton is set, and a loading row until hideLoading. Rows are
 * chosen while voting is open, or once Revote is tapped; the account's own votes start chosen.
 */
public class PollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
    }

    public Listener listener;
    public boolean showResult;
    public boolean showVoteButton;
    public boolean showRevoteButton;
    public boolean enableVote;
    public boolean enableRevote;
    /** Adapter positions of the chosen options. */
    public List<Integer> selectedPositions = new ArrayList<>();

    public final Activity activity;
    public final long endTimestamp;
    public Poll poll;
    public boolean loading = true;

    public PollAdapter(Activity activity, long endTimestamp, Poll poll) {
        this.activity = activity;
        this.endTimestamp = endTimestamp;
        setPoll(poll);
    }

    private List<VoteOption> options() {
        return poll.getOptions() == null ? new ArrayList<>() : poll.getOptions();
    }

    /** Works out what the account may do: vote once, revote if allowed, nothing after the end (length 0 never ends). */
    public void refresh() {
        boolean voted = poll.getMyVotesList() != null && !poll.getMyVotesList().isEmpty();
        boolean ended = poll.getLength() > 0 && System.currentTimeMillis() / 1000 > endTimestamp;
        showResult = poll.getOptions() != null;
        enableVote = !voted && !ended;
        enableRevote = voted && poll.isCanRevoting() && !ended;
        showVoteButton = enableVote;
        showRevoteButton = enableRevote;
        notifyDataSetChanged();
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
        selectedPositions.clear();
        List<VoteOption> options = options();
        for (int i = 0; i < options.size(); i++) {
            if (poll.getMyVotesList() != null && poll.getMyVotesList().contains(options.get(i).getId())) {
                selectedPositions.add(i + 1);
            }
        }
        refresh();
    }

    public void hideLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    /** The poll for the question row, a VoteOption for an option row. */
    public Object getItem(int position) {
        return position == 0 ? poll : position <= options().size() ? options().get(position - 1) : null;
    }

    @Override
    public int getItemCount() {
        return 1 + options().size() + (showRevoteButton ? 1 : 0) + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : position <= options().size() ? 1
                : position == options().size() + 1 && showRevoteButton ? 3 : 2;
    }

    /** Options can be picked while voting is open, or after Revote was tapped. */
    private boolean canChoose() {
        return enableVote || (enableRevote && !showRevoteButton);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 3) {
            Button revote = new Button(activity);
            revote.setText(R.string.poll_revote);
            // Revoting opens the options and lets the activity's menu show Submit.
            revote.setOnClickListener(v -> {
                showRevoteButton = false;
                notifyDataSetChanged();
                activity.invalidateOptionsMenu();
            });
            view = revote;
        } else if (viewType == 1) {
            view = LayoutInflater.from(activity).inflate(poll.getMaxChoices() > 1
                    ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_single_choice, parent, false);
        } else {
            view = viewType == 0 ? new TextView(activity) : new ProgressBar(activity);
            view.setPadding(40, 30, 40, 30);
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == 1) {
            view.setOnClickListener(v -> choose(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            int votes = 0;
            for (VoteOption option : options()) {
                votes += option.getVoteCount();
            }
            ((TextView) holder.itemView).setText(poll.getTitle() + "\n"
                    + activity.getString(R.string.poll_votes, votes));
        } else if (getItemViewType(position) == 1) {
            VoteOption option = (VoteOption) getItem(position);
            CheckedTextView row = (CheckedTextView) holder.itemView;
            row.setText(showResult ? option.getText() + "  (" + option.getVoteCount() + ")" : option.getText());
            row.setChecked(selectedPositions.contains(position));
            row.setEnabled(canChoose());
        }
    }

    /** A single-choice poll keeps one row; otherwise rows toggle up to the poll's maximum. */
    public void choose(int position) {
        if (position < 0 || !canChoose()) {
            return;
        }
        if (poll.getMaxChoices() <= 1) {
            selectedPositions.clear();
            selectedPositions.add(position);
        } else if (selectedPositions.contains(position)) {
            selectedPositions.remove(Integer.valueOf(position));
        } else if (selectedPositions.size() < poll.getMaxChoices()) {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }
}
