package app.handlers;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norvevia.app.ViewProfile;

import app.core.ApiClient;
import app.core.LoadingDialog;

import java.util.HashMap;

/**
 * Click listener for reporting a profile on ViewProfile.
 * Shows a confirmation dialog before reporting.
 */
public class ReportProfileClickListener implements View.OnClickListener {
    private final ViewProfile profile;

    public ReportProfileClickListener(ViewProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle("Report Profile");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only after the user confirms with yes. The response goes to
                // ViewProfileResponseHandler with kind 0, which this listener uses for reports.
                LoadingDialog.show(profile, false, false);
                HashMap<String, String> params = new HashMap<>();
                // userId is sent as it is, without the String.valueOf wrapping that the crush and
                // favourite listeners use.
                params.put("to_user", profile.userId);
                ApiClient.getInstance(profile)
                        .postRequest("report_profile", params, new ViewProfileResponseHandler(profile, 0));
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }
}
