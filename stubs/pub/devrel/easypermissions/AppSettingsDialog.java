// Stand-in for the EasyPermissions library's AppSettingsDialog (see EasyPermissions.java): a
// dialog that explains a permanently denied permission and opens the app's settings screen.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {

    private final Fragment fragment;
    private final String title;
    private final String rationale;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        this.fragment = builder.fragment;
        this.title = builder.title;
        this.rationale = builder.rationale;
        this.requestCode = builder.requestCode;
    }

    /** Shows the dialog; its OK button opens the app's settings, for a result with the request code. */
    public void show() {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
                        fragment.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static class Builder {
        private final Fragment fragment;
        private String title;
        private String rationale;
        private int requestCode = -1;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
