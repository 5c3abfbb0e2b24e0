package app.pro.main.directory.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;

/** Goes on with the picked forums: hands them ("forums") back to the onboarding entry and closes. */
public class BottomClickListener implements View.OnClickListener {

    public ObForumSearchActivity activity;

    public BottomClickListener(ObForumSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("forums", activity.forums));
        activity.finish();
    }
}
