package com.tapatalk.base.forum;

import com.tapatalk.base.model.TapatalkForum;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A forum made ready for use: the forum record, its configuration (the get_config reply) and,
 * when the account logged in, the login reply (user and permissions).
 */
public class ForumStatus implements Serializable {

    public TapatalkForum tapatalkForum;
    public HashMap<String, Object> config = new HashMap<>();
    /** The login reply; empty for a guest. */
    public HashMap<String, Object> loginInfo = new HashMap<>();

    public ForumStatus(TapatalkForum tapatalkForum) {
        this.tapatalkForum = tapatalkForum;
    }

    public Integer getId() {
        return tapatalkForum.getId();
    }

    /** The same id as a String. */
    public String getForumId() {
        return String.valueOf(tapatalkForum.getId());
    }

    public String getUrl() {
        return tapatalkForum.getUrl();
    }

    public boolean isLogin() {
        return Boolean.TRUE.equals(loginInfo.get("result"));
    }

    public String getUserId() {
        return (String) loginInfo.get("user_id");
    }

    public String getUserName() {
        return (String) loginInfo.get("username");
    }

    public boolean isCanApprove() {
        return isLogin() && Boolean.TRUE.equals(loginInfo.get("can_approve"));
    }

    public boolean isSupportGetMemberList() {
        return Boolean.TRUE.equals(config.get("support_member_list"));
    }

    public int getMaxPollOptions() {
        Object max = config.get("max_poll_options");
        return max instanceof Number ? ((Number) max).intValue() : 10;
    }
}
