// Stand-in for the image picker library (com.xzh.imagepicker): the members the app calls.
package com.xzh.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xzh.imagepicker.ImagePicker;
import com.xzh.imagepicker.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出设备上的图片和 / 或视频（新的在前），最多选 ImagePicker 的 maxCount 个；点“确定”以 RESULT_OK 返回，
 * 所选项作为 ArrayList&lt;MediaFile&gt; 放在 "selectItems" 中。
 */
public class ImagePickerActivity extends Activity {
    private static final int COLUMNS = 4;
    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<MediaFile> mediaFiles = new ArrayList<>();
    private final ArrayList<MediaFile> selectItems = new ArrayList<>();
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF333333);
        TextView title = new TextView(this);
        title.setText(picker.getTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new TextView(this);
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(16);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("selectItems", selectItems));
                finish();
            }
        });
        bar.addView(confirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        final int cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mediaFiles.size();
            }

            @Override
            public Object getItem(int position) {
                return mediaFiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(ImagePickerActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                    ImageView image = new ImageView(ImagePickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(cellSize, cellSize));
                    cell.addView(label(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
                    cell.addView(label(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                }
                MediaFile file = mediaFiles.get(position);
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().loadImage((ImageView) cell.getChildAt(0), file.getPath());
                }
                long seconds = file.getDuration() / 1000;
                ((TextView) cell.getChildAt(1)).setText(file.getDuration() > 0
                        ? String.format("%02d:%02d", seconds / 60, seconds % 60) : "");
                int index = selectItems.indexOf(file);
                ((TextView) cell.getChildAt(2)).setText(index >= 0 ? String.valueOf(index + 1) : "");
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaFile file = mediaFiles.get(position);
                if (selectItems.contains(file)) {
                    selectItems.remove(file);
                } else if (selectItems.size() < picker.getMaxCount()) {
                    selectItems.add(file);
                } else {
                    Toast.makeText(ImagePickerActivity.this, "最多只能选择" + picker.getMaxCount() + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                updateConfirm();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        loadMedia();
        updateConfirm();
    }

    private TextView label() {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 0, 0, Color.BLACK);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selectItems.size() + "/" + picker.getMaxCount() + ")");
    }

    /** 从 MediaStore 读出所需类型的文件，按加入时间倒序 */
    private void loadMedia() {
        List<String> types = new ArrayList<>();
        if (picker.isShowImage()) types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (picker.isShowVideo()) types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        if (types.isEmpty()) return;
        String[] selection = new String[types.size()];
        for (int i = 0; i < selection.length; i++) selection[i] = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Video.VideoColumns.DURATION},
                TextUtils.join(" OR ", selection), types.toArray(new String[0]),
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                MediaFile file = new MediaFile();
                file.setPath(cursor.getString(0));
                file.setDuration(cursor.getLong(1));
                mediaFiles.add(file);
            }
        } finally {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (picker.getImageLoader() != null) picker.getImageLoader().clearMemoryCache();
    }
}
