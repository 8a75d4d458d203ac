/*
 * Collects the names of all files below the app's external "download" folder, searching subfolders
 * too, and logs the list when the screen opens. The list is not shown anywhere, and taps are
 * ignored.
 */
package cn.gd23.laoban.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.gd23.laoban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManagementActivity extends BaseActivity implements View.OnClickListener {

     List<String> listpath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_management_activity);
        setMyTitle("下载管理");
        listpath = getFileNames(getApplication().getExternalFilesDir(null)+"/download");
        // the download directory may not exist yet, in which case listpath is null
        Log.e("eeeeeeeeee",String.valueOf(listpath));

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Returns null when the folder is missing. Otherwise it returns a new flat list filled by the
     * recursive overload.
     */
    private List<String> getFileNames(String baseDirName){
        File baseDir  = new File(baseDirName);
        if (!baseDir.exists()){
            return null;
        }
        List<String> fileNames = new ArrayList<>();
        fileNames  = getFileNames(baseDir,fileNames);
        return fileNames;
    }
    /**
     * Depth-first walk that appends to the list passed in and returns that same list. Only bare
     * names are kept, so equal names in two subfolders appear twice.
     */
    private List<String> getFileNames(File baseDir, List<String> fileNames){
        for(File childDir: baseDir.listFiles())
        {
            if(childDir.isDirectory()){
                getFileNames(childDir, fileNames); //递归子目录和文件
            } else {
                fileNames.add(childDir.getName());
            }
        }
        return fileNames;
    }
}
