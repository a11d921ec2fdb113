/*
 * Shows three tab fragments in one container and switches between them by showing one and hiding
 * the others. It also runs the TV search behind the connect dialog. The search runs on a
 * background thread and hands its result back to the main thread. Picking a device stores it and
 * sets isConnected on App, where TPActivity reads it when casting.
 */
package tp.qooeiryz.phone;

import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tp.qooeiryz.phone.ad.AdActivity;
import tp.qooeiryz.phone.fragment.SettingFragment;
import tp.qooeiryz.phone.fragment.Tab2Frament;
import tp.qooeiryz.phone.fragment.TpFragment;
import tp.qooeiryz.phone.util.DlnaUtils;

/**
 * Main screen: the cast, videos and mine tabs, and the dialog that connects to a TV.
 */
public class MainActivity extends AdActivity {
    /**
     * Created once with the activity. Index i here goes with tabs[i] and with the index passed to
     * select(), so the two arrays must stay in the same order.
     */
    private final Fragment[] fragments = {new TpFragment(), new Tab2Frament(), new SettingFragment()};
    private TextView[] tabs;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The order must match fragments: tab 0 shows TpFragment, tab 1 Tab2Frament, tab 2
        // SettingFragment.
        tabs = new TextView[]{findViewById(R.id.tab_tp), findViewById(R.id.tab_video), findViewById(R.id.tab_mine)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // A per-pass copy, because the click lambda needs an effectively final value; each
            // tab's listener gets its own index.
            int index = i;
            transaction.add(R.id.fl_content, fragments[i]);
            tabs[i].setOnClickListener(v -> select(index));
        }
        // commitNow adds all three fragments at once, before select(0) runs its own transaction to
        // show the first one and hide the rest.
        transaction.commitNow();
        select(0);
    }

    /**
     * Fragments are only hidden, never removed, so each tab keeps its view and state between
     * switches. Only the chosen tab gets the selected state.
     */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    /**
     * Searches the network for TVs and lists them; choosing one connects.
     */
    public void showConnectDialog() {
        showLoading("正在搜索设备...");
        // DlnaUtils.search blocks for its full timeout and then fetches each device description,
        // so it runs off the main thread.
        new Thread(() -> {
            List<DlnaUtils.Device> devices;
            try {
                devices = DlnaUtils.search(3000);
            } catch (IOException e) {
                // A socket failure during the search is treated as finding nothing, which leads to
                // the same "no device" dialog.
                devices = new ArrayList<>();
            }
            // A final copy of the result, for the UI lambda.
            List<DlnaUtils.Device> found = devices;
            runOnUiThread(() -> {
                hideLoading();
                // The loading dialog is closed first. If the screen was closed during the search,
                // no new dialog is shown on it.
                if (isFinishing()) {
                    return;
                }
                if (found.isEmpty()) {
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setMessage("没有找到设备，请确认电视和手机连接同一网络")
                            .addAction("知道了", (dialog, index) -> dialog.dismiss())
                            .show();
                    return;
                }
                // names is filled in the same order as found, so the menu index which points at
                // the matching device in both.
                String[] names = new String[found.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = found.get(i).name;
                }
                new QMUIDialog.MenuDialogBuilder(this)
                        .setTitle("选择设备")
                        .addItems(names, (dialog, which) -> {
                            dialog.dismiss();
                            // Connecting only stores the chosen device and replaces any earlier
                            // one. No request goes to the TV until TPActivity casts.
                            App.getContext().device = found.get(which);
                            App.getContext().isConnected = true;
                            Toast.makeText(this, "已连接" + names[which], Toast.LENGTH_SHORT).show();
                        })
                        .show();
            });
        }).start();
    }
}
