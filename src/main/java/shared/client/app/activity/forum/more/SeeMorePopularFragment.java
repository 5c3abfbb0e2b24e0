/*
 * Loads one list of topic rows into a RecyclerView built in code. onViewCreated picks the source
 * from the arguments: either a directory call over HTTP, or a forum call chained after the forum's
 * status loads. The work runs on the IO scheduler, and the reply's "topics" list is appended on
 * the main thread to the field that the adapter reads.
 */
package shared.client.app.activity.forum.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tapatalk.base.model.TapatalkForum;
import com.tapatalk.base.network.HostOverride;
import com.tapatalk.base.network.engine.TapatalkEngine;

import org.json.JSONTokener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.common.base.util.account.AccountForumManager;
import core.common.shared.util.ForumHelper;
import d.c.b.z.ToastUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import shared.client.app.action.forum.SubforumAction;

/**
 * A list of topics by "type": 0 the forum's popular topics ("get_popular_topics"), 1 the
 * articles of the forum's CMS section "cmsurl" ("get_articles"), 2 the topics trending across
 * forums (the directory's "trending_topics"). Each row shows the title and the forum or author.
 */
public class SeeMorePopularFragment extends Fragment {

    /**
     * Shared by the adapter and the load; only the main-thread subscriber adds to it.
     */
    public final List<Map> topics = new ArrayList<>();
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Rows with forum_name show it, and the rest show the author. String.valueOf shows a
            // missing value as the text "null".
            Map topic = topics.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(String.valueOf(topic.get("topic_title")));
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(String.valueOf(
                    topic.containsKey("forum_name") ? topic.get("forum_name") : topic.get("topic_author_name")));
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application context outlives the fragment, so the toast and the forum lookup do not
        // hold the screen.
        Context context = view.getContext().getApplicationContext();
        Bundle args = getArguments();
        int type = args.getInt("type");
        Observable<Map> reply;
        if (type == 2) {
            reply = Observable.fromCallable(() -> directory("trending_topics"));
        } else {
            TapatalkForum forum = AccountForumManager.instance.getAccountForum(context, args.getInt("tapatalk_forum_id"));
            ArrayList<Object> params = new ArrayList<>();
            // Only articles take a parameter, the CMS section URL; popular topics go out with an
            // empty list.
            if (type == 1) {
                params.add(args.getString("cmsurl"));
            }
            // The forum call needs a loaded ForumStatus, hence the map after loadForumData. A
            // refused reply throws in request and reaches the error toast.
            reply = ForumHelper.Holder.INSTANCE.loadForumData(context, forum).map(status ->
                    SubforumAction.request(context, status, type == 1 ? "get_articles" : "get_popular_topics", params));
        }
        reply.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    // Append, then redraw all rows; both happen on the main thread.
                    topics.addAll((List<Map>) map.get("topics"));
                    adapter.notifyDataSetChanged();
                }, error -> ToastUtils.showToast(context, error.getMessage()));
    }

    /** A call to the forum directory, answered with JSON. */
    public static Map directory(String call) throws Exception {
        // The call name is the URL path, and the whole address passes through HostOverride.apply
        // before the connection opens.
        HttpURLConnection connection = (HttpURLConnection) new URL(HostOverride.apply("https://directory.example/" + call)).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter makes Scanner return the whole body as one token, so an empty
            // body throws. The parsed JSON goes through TapatalkEngine.toJava and is cast to Map.
            return (Map) TapatalkEngine.toJava(new JSONTokener(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).nextValue());
        } finally {
            // Runs after the stream is closed, also when reading fails.
            connection.disconnect();
        }
    }
}
