/*
 * Lets the user rotate an image, loaded from the PATH extra, in 90-degree steps and then save it.
 * Each rotation replaces the bitmap with a newly rotated copy. OK writes the current bitmap as a
 * JPEG next to the source file and returns the new file's path under PATH. The cancel button
 * returns RESULT_CANCELED.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.midelin.finance.R;
import com.midelin.finance.utils.ImageUtil2;
import com.midelin.finance.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片旋转后另存为新的 JPEG，返回它的 PATH
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView cropImage;
    private Bitmap bitmap;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("编辑图片");
        path = getIntent().getStringExtra("PATH");
        bitmap = ImageUtil2.getImageFromLocal(path);
        cropImage = (ImageView) findViewById(R.id.crop_image);
        cropImage.setImageBitmap(bitmap);
        findViewById(R.id.rotateLeft).setOnClickListener(this);
        findViewById(R.id.rotateRight).setOnClickListener(this);
        findViewById(R.id.okBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rotateLeft || id == R.id.rotateRight) {
            Matrix matrix = new Matrix();
            // Left is -90 and right is 90 degrees, so four turns in one direction bring the image
            // back to its starting orientation.
            matrix.postRotate(id == R.id.rotateLeft ? -90 : 90);
            // Width and height swap on each turn; for example, a 400x300 bitmap becomes 300x400.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            cropImage.setImageBitmap(bitmap);
        } else if (id == R.id.okBtn) {
            // Saving into the source's directory under a timestamped name leaves the original file
            // untouched.
            File file = new File(new File(path).getParentFile(), "crop_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Quality 90 on the JPEG scale of 0 to 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(mContext, "保存失败");
                // On a write error the screen stays open with no result set.
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("PATH", file.getAbsolutePath()));
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
