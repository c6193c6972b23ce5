/*
 * Profile editing screen: the user picks a new avatar from the camera or the gallery, sees it as a
 * circle, and saves it together with the nickname and sex. Both pickers go through
 * startActivityForResult, and onActivityResult stores a local file path in imagePath; saving is
 * refused while that path is empty. The upload button is disabled when an upload starts and
 * enabled again only by uploadFailed or by an empty nickname. editSuccess replaces
 * AppState.userInfo with the returned profile and closes the screen.
 */
package com.pay.wst.aigo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pay.wst.aigo.R;
import com.pay.wst.aigo.base.BaseMvpActivity;
import com.pay.wst.aigo.contract.UserEditContract;
import com.pay.wst.aigo.model.bean.MyError;
import com.pay.wst.aigo.model.bean.UserInfo;
import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.presenter.UserInfoPresenter;
import com.pay.wst.aigo.ui.dialog.TakePicDialog;
import com.pay.wst.aigo.util.ToastUtils;
import com.pay.wst.aigo.util.UriUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits the avatar, nickname and sex. The image is uploaded first, and uploadSuccess then sends
 * the profile with the returned URL.
 */
public class EditUserInfoActivity extends BaseMvpActivity<UserInfoPresenter> implements UserEditContract.UserEditView {

    Button upButton;
    ImageView headImage;
    public EditText nickNameEdit;
    RadioGroup sexGroup;
    RadioButton manRadio;
    RadioButton womanRadio;

    /**
     * These request codes let onActivityResult tell the two pickers apart.
     */
    public static final int CAMERA_REQUEST_CODE = 0;
    public static final int GALLERY_REQUEST_CODE = 1;

    Uri photoUri;
    /**
     * Created by openCamera before the camera starts. The camera writes into it through
     * EXTRA_OUTPUT, and the camera branch of onActivityResult reads its path.
     */
    File photoFile = null;
    TakePicDialog photoDialog;

    /**
     * imagePath "" means no picture has been chosen. sex starts as "男" to match the man button
     * checked in initView. birthday stays "" and is sent as it is.
     */
    String
            imagePath = "",
            sex = "男",
            birthday = "";

    public static void startEditUserInfo(Context context) {
        context.startActivity(new Intent(context, EditUserInfoActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initData() {
        presenter = new UserInfoPresenter();
    }

    @Override
    public void initView() {
        headImage = findViewById(R.id.edit_image);
        nickNameEdit = findViewById(R.id.edit_name);
        upButton = findViewById(R.id.up_btn);
        sexGroup = findViewById(R.id.rg_sex);
        manRadio = findViewById(R.id.man);
        womanRadio = findViewById(R.id.woman);

        // Checked before the listener is attached, so sex keeps its initial value without a
        // callback.
        manRadio.setChecked(true);

        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.man:
                        sex = "男";
                        break;
                    case R.id.woman:
                        sex = "女";
                        break;
                }
            }
        });

        // The current avatar comes from AppState.userInfo. nickName must not be null, because
        // isEmpty is called on it.
        Glide.with(this)
                .load(AppState.userInfo.headImage)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage);
        if(!AppState.userInfo.nickName.isEmpty()) {
            nickNameEdit.setText(AppState.userInfo.nickName);
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void onError(Throwable e) {

    }

    public void onFailed(MyError error) {

    }

    @Override
    public void editSuccess(UserInfo userInfo) {
        AppState.userInfo = userInfo;
        finish();
    }


    @Override
    public void uploadSuccess(String url) {
        // The nickname is only checked after the image has uploaded. An empty name drops the url
        // and enables the button again, so the next attempt uploads the image again.
        String name = nickNameEdit.getText().toString();
        if (name.isEmpty()) {
            upButton.setEnabled(true);
            ToastUtils.showWarning("昵称不能为空");
        } else {
            presenter.upUserInfo(String.valueOf(AppState.userInfo.memberId), url, name, sex, birthday);
        }
    }

    @Override
    public void uploadFailed(MyError error) {
        upButton.setEnabled(true);
        if(error != null){
            ToastUtils.showWarning(error.errMsg);
        }else {
            ToastUtils.showWarning("网络请求失败");
        }
    }

    public void back(View view) {
        finish();
    }

    public void changeHeadImage(View view) {
        showPhotoDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used, so a cancelled pick leaves imagePath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    try {
                        // The camera returns no data here; the path comes from the file that
                        // openCamera created. If an exception is thrown it is only printed.
                        imagePath = photoFile.getAbsolutePath();
                        Glide.with(this)
                                .load(imagePath)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(headImage);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GALLERY_REQUEST_CODE:
                    try {
                        // The gallery returns a content Uri, which UriUtils turns into a file path
                        // that both Glide and the upload File can use.
                        imagePath = UriUtils.getPath(this, data.getData());
                        Glide.with(this)
                                .load(imagePath)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(headImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openCamera() {

        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // photoFile is still null if createImageFile threw, and then the camera is not started.
        if (photoFile != null) {
            //getUriForFile(@Nullable Context context, @NonNull String authority, @NonNull File file)
            //1.Context,当前的上下文,
            //2.authority ,  清单文件中provider属性authorities一致，
            //3.file  需要隐式分享的文件
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                photoUri = Uri.fromFile(photoFile);
            } else {
                //android 7.0 以上
                photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", photoFile);

            }

            // The camera writes the full image to photoUri, which is why the result intent is not
            // read.
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        }

    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a random part between this prefix and ".jpg", so two shots in the
        // same second still get different files.
        String imageFileName = "HomePic_" + timeStamp;

        // An OriPicture subfolder of the app's external pictures directory, created if it is
        // missing.
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }



    private void openGallery() {
        // The pick is limited to image/jpeg.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/jpeg");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);

    }


    private void showPhotoDialog(){

        // The dialog is built once and reused, and its listener is set only at that moment.
        if(photoDialog != null){
            photoDialog.show();

        }else {
            photoDialog = new TakePicDialog(this, R.style.MyDialog);
            photoDialog.show();
            photoDialog.setListener(new TakePicDialog.TakePicListener() {
                @Override
                public void onCancel() {
                    photoDialog.dismiss();
                }

                @Override
                public void onTakePic() {

                    openCamera();
                    photoDialog.dismiss();
                }

                @Override
                public void onChoosePic() {

                    openGallery();
                    photoDialog.dismiss();
                }
            });
        }
    }



    public void upUserInfo(View view) {


        // With no new image nothing is sent, even if only the nickname or sex changed.
        if (imagePath.isEmpty()) {

            ToastUtils.showNormal("请添加图片");
        } else {

            File imageFile = new File(imagePath);
            // Disabled so the upload cannot be sent twice while one is pending.
            upButton.setEnabled(false);
            presenter.uploadFile(imageFile);
        }

    }

}
