/*
 * Lists the files in the report folder on external storage by name and opens the tapped one with a
 * PDF viewer. The name list and the file list are filled together in the same order, so a row's
 * position picks its file.
 */
package cn.belbelor.browser_chat;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.IntentUtils;

import com.obdaren.app.view.UITitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Report downloads: lists the reports BrowserActivity saved under "obdaren/report/" on the
 * external storage and opens the one tapped in a PDF reader.
 */
public class ReportActivity extends BaseActivity {

    /**
     * Kept in the same order as the names in the list, so position i in the list view is
     * mFiles.get(i).
     */
    private List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        UITitleBarView toolBar = (UITitleBarView) findViewById(R.id.toolbar);
        toolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void leftSecondBtnClick() {
            }

            @Override
            public void rightBtnClick() {
            }
        });

        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/obdaren/report/");
        // listFiles returns null when the folder is missing or cannot be read; the list then stays
        // empty and the empty view shows.
        File[] files = path.listFiles();
        List<String> names = new ArrayList<>();
        if (files != null) {
            // Files sort by path, and all share one folder, so the list is in name order.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped, so they get neither a row nor an entry in mFiles.
                if (file.isFile()) {
                    mFiles.add(file);
                    names.add(file.getName());
                }
            }
        }

        ListView listView = (ListView) findViewById(R.id.lv_report);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_report, R.id.tv_name, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(IntentUtils.getPdfIntent(mFiles.get(position), Constant.AUTHORITIES, true));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(),
                            "很遗憾,您的手机上没有安装pdf阅读器.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
