package app.common.base.model;

import com.tapatalk.base.model.TapatalkForum;

import java.util.ArrayList;
import java.util.List;

/** One forum of the account and the members loaded from it, shown as one group of the member list. */
public class ForumMemberGroup {

    public TapatalkForum forum;
    public List<Object> items = new ArrayList<>();

    public ForumMemberGroup(TapatalkForum forum, List<?> members) {
        this.forum = forum;
        this.items.addAll(members);
    }

    public List<Object> getItems() {
        return items;
    }
}
