/*
 * Collects one order: a product picked from a keyword search over a goods list fetched once at
 * start, payment amount, date, real name, ID number and a remark, plus six document photos. Each
 * photo runs tapped slot → picker or camera → CropImageActivity → Base64 → immediate upload, and
 * the order id the server returns is kept for later uploads and the final order. Tapping a slot
 * stores photoType, which is read again only when that upload succeeds. Photos need a nonzero
 * goodsId first, and submitting needs all six slots recorded in imgSrcs.
 */
package com.midelin.finance.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.adapter.PopAdapter;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.Goods;
import com.midelin.finance.utils.FileUtils;
import com.midelin.finance.utils.ImageUtil2;
import com.midelin.finance.utils.ImageUtils;
import com.midelin.finance.utils.StringUtils;
import com.midelin.finance.utils.ToastUtils;
import com.midelin.finance.utils.Xutils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//上传资料
public class UploadDataActivity extends BaseActivity {
    String TAG = "UploadDataActivity";
    //上传资料部分
    private RelativeLayout uploadIDcard;//上传身份证人面像
    private ImageView IDcard;//身份证人像
    private RelativeLayout uploadIDcardOther;//上传身份证国徽像
    private ImageView IDcardOther;//身份证国徽像
    private RelativeLayout uploadBankCard;//上传银行卡
    private ImageView bankCard;//上传银行卡
    private RelativeLayout uploadBankCardOther;//上传银行卡其他版面
    private ImageView bankCardOther;//上传银行卡其他版面
    private RelativeLayout uploadContract;//上传还款合同
    private ImageView contract;//上传还款合同
    private RelativeLayout uploadContractOther;//上传还款合同其他版面
    private ImageView contractOther;//上传还款合同其他版面
    private TextView comfire;//确定
    private ListView searchListView;
    private LinearLayout searchLayout;
    //选择图片/拍照
    Dialog popDialog;
    //填写信息部分
    private EditText keyWord;//填写产品
    private EditText moneySum;//打款金额
    private TextView date;    //打款日期
    private EditText name;    //真实姓名
    private EditText IDcardNo;//身份证号
    private EditText other;    //其他说明
    /**
     * Full goods list from httpGetAllGoods. It stays null until that request succeeds, so
     * searching before then finds nothing.
     */
    private ArrayList<Goods> allGoods;//所有商品
    /**
     * Goods whose name contains the current keyword. It is rebuilt on every text change, and its
     * positions match the rows shown in searchListView.
     */
    private ArrayList<Goods> searchList;//搜索到的商品
    /**
     * Names of searchList in the same order, so one list position picks both the id and the text
     * written back into keyWord.
     */
    private ArrayList<String> goodNames;//搜索得到的商品名称


    /**
     * Request codes for onActivityResult: gallery pick and crop here, camera capture below. Both
     * the gallery and camera results are sent into the crop step, and only a crop result starts an
     * upload.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;// 相册取图
    private static final int CAMERA_CROP_DATA = 3022;// 裁剪

    // 请求识别码
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * Folder for camera shots. It stays null when FileUtils reports no download directory.
     */
    private File PHOTO_DIR = null;
    /**
     * Set just before the camera starts and read when the camera returns. It is saved in
     * onSaveInstanceState because the camera result carries no path of its own.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private String mFileName;
    private int photoType = 0;//1：身份证人像，2：身份证国徽像，3：银行卡，4：银行卡其他版面，5：还款合同，6：还款合同其他版面
    private String imagePath; //图片本地路径地址
    private String imgSrc;
    /**
     * Maps photoType (1–6) to the local path of an image the server accepted. Keys overwrite on
     * re-upload, so a size of 6 means every slot has succeeded at least once.
     */
    private HashMap<Integer, String> imgSrcs;
    /**
     * Created on the first date tap and reused afterwards, so the picker reopens on the last
     * chosen date.
     */
    Calendar calendar;
    /**
     * Starts at 0 and is replaced by the "Data" value from each successful upload. Later uploads
     * and AddOrder therefore send the id the server assigned.
     */
    private int orderID = 0;//订单id
    /**
     * Chosen product id. 0 means no product, which blocks photo slots and submission.
     */
    private int goodsId = 0;
    /**
     * True while the user is typing. It is set false only around the programmatic setText after a
     * list pick, so that text change keeps goodsId and hides the list. afterTextChanged sets it
     * back to true.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initListener attaches handlers and before initTitleLayout
        // touches the title views. initData also creates imgSrcs before any upload can write to
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_data);

        // 获取照片下载路径
        String photo_dir = FileUtils.getImageDownloadDir(this);
        if (StringUtils.isEmpty(photo_dir)) {
            ToastUtils.showToast(this, "存储卡不存在");
        } else {
            PHOTO_DIR = new File(photo_dir);
        }
        findViewById();
        initData();
        initListener();
        initTitleLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    // Resolves the content Uri to a file path through getPath. A null or empty
                    // path means no usable file, so cropping is skipped with a toast.
                    Uri uri = mIntent.getData();
                    String currentFilePath = getPath(uri);
                    if (!StringUtils.isEmpty(currentFilePath)) {// 裁剪
                        Intent cropIntent = new Intent(this, CropImageActivity.class);
                        cropIntent.putExtra("PATH", currentFilePath);
                        startActivityForResult(cropIntent, CAMERA_CROP_DATA);
                    } else {
                        ToastUtils.showToast(this, "未在存储卡中找到这个文件");
                    }
                    break;
                case CAMERA_CROP_DATA:
                    // The crop activity hands back the cropped file's path. It is kept in
                    // imagePath because the upload callback needs it later to fill the thumbnail
                    // and imgSrcs.
                    imagePath = mIntent.getStringExtra("PATH");
                    imgSrc = ImageUtils.imgToBase64(imagePath);
                    UploadImage();
                    break;
                case CAMERA_WITH_DATA:
                    // The camera wrote into mCurrentPhotoFile through EXTRA_OUTPUT, so the path
                    // comes from that field and not from the result intent.
                    String photoPath = mCurrentPhotoFile.getPath();
                    Intent cropIntent = new Intent(this, CropImageActivity.class);
                    cropIntent.putExtra("PATH", photoPath);
                    startActivityForResult(cropIntent, CAMERA_CROP_DATA);
                    break;
            }
        }
    }

    // 拍照时界面可能被系统重建，保存拍照文件与已上传的资料
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs with the file field and ids that onRestoreInstanceState reads back after
        // recreation. Without them, a camera result after recreation would find mCurrentPhotoFile
        // null and lose the slot and order id.
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", mCurrentPhotoFile);
        outState.putInt("photoType", photoType);
        outState.putInt("goodsId", goodsId);
        outState.putInt("orderID", orderID);
        outState.putSerializable("imgSrcs", imgSrcs);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so the saved imgSrcs replaces the empty map initData
        // created and the six-photo check counts earlier uploads.
        super.onRestoreInstanceState(savedInstanceState);
        mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photoFile");
        photoType = savedInstanceState.getInt("photoType");
        goodsId = savedInstanceState.getInt("goodsId");
        orderID = savedInstanceState.getInt("orderID");
        imgSrcs = (HashMap<Integer, String>) savedInstanceState.getSerializable("imgSrcs");
    }

    /**
     * Posts one image with the current photoType, goodsId and orderID. On State "1" it stores the
     * returned order id, records the path under photoType and shows the local file in that slot's
     * ImageView. Otherwise it shows the server's Message or a failure toast.
     */
    private void UploadImage() {
        showLoading2("上传中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        params.addBodyParameter("photoType", photoType + "");//图片类型
        params.addBodyParameter("goodsID", goodsId + "");//产品ID：0(默认)
        params.addBodyParameter("orderID", orderID + "");//订单ID
        params.addBodyParameter("imgSrc", imgSrc);//图片base64位格式
        // Xutils delivers these callbacks, and the progress dialog from showLoading2 is dismissed
        // first on both success and failure.
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.loanapp.example/api/account/Upload", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        String returnstr = responseInfo.result;
                        Log.v(TAG, "returnstr  " + returnstr);
                        if (TextUtils.isEmpty(returnstr)) {
                            ToastUtils.showToast(UploadDataActivity.this, "上传失败");
                        } else {
                            try {
                                JSONObject json = new JSONObject(returnstr);
                                String result = json.getString("State");
                                // Only the string "1" counts as success. Any other State,
                                // including a missing or blank one, shows the server's Message.
                                if (!StringUtils.isEmpty(result) && result.equals("1")) {
                                    ToastUtils.showToast(UploadDataActivity.this, "上传成功");
                                    // Each successful upload overwrites orderID. After the first
                                    // upload sent 0, all following requests carry the id the
                                    // server assigned.
                                    orderID = Integer.parseInt(json.getString("Data"));


                                    // photoType still holds the slot tapped before the picker
                                    // opened, so the image lands in that slot. A value outside 1–6
                                    // only updates orderID.
                                    if (photoType == 1) {
                                        imgSrcs.put(1, imagePath);
                                        IDcard.setImageBitmap(ImageUtil2.getImageFromLocal(imagePath));
                                    }
                                    if (photoType == 2) {
                                        imgSrcs.put(2, imagePath);
                                        IDcardOther.setImageBitmap(ImageUtil2.getImageFromLocal(imagePath));
                                    }
                                    if (photoType == 3) {
                                        imgSrcs.put(3, imagePath);
                                        bankCard.setImageBitmap(ImageUtil2.getImageFromLocal(imagePath));
                                    }
                                    if (photoType == 4) {
                                        imgSrcs.put(4, imagePath);
                                        bankCardOther.setImageBitmap(ImageUtil2.getImageFromLocal(imagePath));
                                    }
                                    if (photoType == 5) {
                                        imgSrcs.put(5, imagePath);
                                        contract.setImageBitmap(ImageUtil2.getImageFromLocal(imagePath));
                                    }
                                    if (photoType == 6) {
                                        imgSrcs.put(6, imagePath);
                                        contractOther.setImageBitmap(ImageUtil2.getImageFromLocal(imagePath));
                                    }

                                } else {
                                    ToastUtils.showToast(UploadDataActivity.this, json.getString("Message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(UploadDataActivity.this, "上传失败");
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dismissProgressDialog();
                        Log.v(TAG, "arg1  " + message);
                        ToastUtils.showToast(UploadDataActivity.this, "上传失败");
                    }
                });
    }

    private void initTitleLayout() {
        mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
        mTitleMiddleTv.setText("我的报单");
    }

    private void initListener() {
        // Checks run in order and stop at the first failure, so only one toast shows per tap. The
        // order is: product, amount, date, name, ID number, remark, then all six photos.
        comfire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsId == 0) {
                    ToastUtils.showToast(UploadDataActivity.this, "请选择产品");
                } else if (StringUtils.isEmpty(moneySum.getText().toString().trim())) {
                    ToastUtils.showToast(UploadDataActivity.this, "请填写打款金额");
                } else if (StringUtils.isEmpty(date.getText().toString().trim())) {
                    ToastUtils.showToast(UploadDataActivity.this, "请填写打款日期");
                } else if (StringUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtils.showToast(UploadDataActivity.this, "请填写真实姓名");
                } else if (StringUtils.isEmpty(IDcardNo.getText().toString().trim())) {
                    ToastUtils.showToast(UploadDataActivity.this, "请填写身份证号");
                } else if (StringUtils.isEmpty(other.getText().toString().trim())) {
                    // An empty remark is filled with "无" and this tap ends there. On the next tap
                    // the remark is non-empty and the photo check and submit run.
                    other.setText("无");
                } else if (imgSrcs.size() != 6) {
                    ToastUtils.showToast(UploadDataActivity.this, "上传图片不全");
                } else {
                    httpAddOrder();
                }
            }
        });
        // The six slot handlers differ only in the photoType they store (1 ID front to 6 contract
        // other side). Each requires a chosen product because goodsId is sent with the upload.
        uploadIDcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsId != 0) {
                    photoType = 1;
                    showpop();
                } else {
                    ToastUtils.showToast(UploadDataActivity.this, "请先选择产品");
                }

            }
        });
        uploadIDcardOther.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsId != 0) {
                    photoType = 2;
                    showpop();
                } else {
                    ToastUtils.showToast(UploadDataActivity.this, "请先选择产品");
                }

            }
        });
        uploadBankCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsId != 0) {
                    photoType = 3;
                    showpop();
                } else {
                    ToastUtils.showToast(UploadDataActivity.this, "请先选择产品");
                }

            }
        });
        uploadBankCardOther.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsId != 0) {
                    photoType = 4;
                    showpop();
                } else {
                    ToastUtils.showToast(UploadDataActivity.this, "请先选择产品");
                }

            }
        });
        uploadContract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsId != 0) {
                    photoType = 5;
                    showpop();
                } else {
                    ToastUtils.showToast(UploadDataActivity.this, "请先选择产品");
                }

            }
        });
        uploadContractOther.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsId != 0) {
                    photoType = 6;
                    showpop();
                } else {
                    ToastUtils.showToast(UploadDataActivity.this, "请先选择产品");
                }

            }
        });
        keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit by the user drops the chosen product. The setText after a list pick
                // runs with flag false, so it keeps goodsId.
                if (flag) {
                    goodsId = 0;
                }
                // Blank or whitespace-only text does nothing, so the list keeps its last state and
                // flag is not reset here.
                if (!StringUtils.isEmpty(keyWord.getText().toString().trim())) {
                    searchList = new ArrayList<Goods>();
                    // 商品列表加载完成前为空
                    for (int i = 0; allGoods != null && i < allGoods.size(); i++) {
                        if (allGoods.get(i).getGoods_Name().contains(keyWord.getText().toString().trim())) {
                            searchList.add(allGoods.get(i));
                        }
                    }
                    // A programmatic change (flag false) still rebuilds the names but keeps the
                    // list hidden. Only user typing shows it.
                    if (searchList.size() > 0) {

                        if (flag) {
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchLayout.setVisibility(View.GONE);
                        }
                        // The adapter is rebuilt and remeasured as each name is added. The last
                        // pass holds every name, so the final adapter and height cover the whole
                        // searchList.
                        goodNames = new ArrayList<String>();
                        for (int i = 0; i < searchList.size(); i++) {
                            goodNames.add(searchList.get(i).getGoods_Name());
                            PopAdapter searchAdapter = new PopAdapter(mContext, goodNames);
                            searchListView.setAdapter(searchAdapter);
                            //自己计算listview的高度
                            int listViewHeight = 0;
                            int adaptCount = searchAdapter.getCount();
                            for (int k = 0; k < adaptCount; k++) {
                                View temp = searchAdapter.getView(k, null, searchListView);
                                temp.measure(0, 0);
                                listViewHeight += temp.getMeasuredHeight();
                            }
                            ViewGroup.LayoutParams layoutParams = searchListView.getLayoutParams();
                            layoutParams.width = LayoutParams.MATCH_PARENT;
                            layoutParams.height = listViewHeight;
                            searchListView.setLayoutParams(layoutParams);
                        }
                        // Resets typing mode after the programmatic setText from a pick has been
                        // handled, so the next real edit clears goodsId again.
                        flag = true;
                    } else {
                        searchLayout.setVisibility(View.GONE);
                        flag = true;
                    }
                }

            }
        });
        searchListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes searchList, which matches the adapter's rows because both
                // were built from the same filter pass.
                goodsId = searchList.get(position).getGoods_ID();
                // Must be set before setText, because setText runs afterTextChanged right away and
                // reads flag there.
                flag = false;
                keyWord.setText(goodNames.get(position));
                searchLayout.setVisibility(View.GONE);
            }
        });

        date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                DatePickerDialog dialog = new DatePickerDialog(UploadDataActivity.this, new OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar's, so they pass straight
                        // into set. DateFormat then writes the month one-based and two-digit.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Splits "yyyy-MM-dd" into three parts and joins them with 年, 月 and 日. The
                        // resulting text is what httpAddOrder sends as payDate.
                        String[] timesz = ((String) DateFormat.format("yyyy-MM-dd", calendar)).split("-");
                        String timestr = timesz[0] + "年" + timesz[1] + "月" + timesz[2] + "日";
                        date.setText(timestr);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });
    }

    private void initData() {
        // Must exist before any upload callback or the submit check reads it.
        // onRestoreInstanceState may replace it later.
        imgSrcs = new HashMap<Integer, String>();
        httpGetAllGoods();
    }
    /**
     * Sends the typed fields plus goodsId and the orderID the image uploads set. On State "1" it
     * opens MyFormActivity and finishes this screen. Otherwise it shows the server's Message and
     * keeps the form for another try.
     */
    private void httpAddOrder() {
        showLoading2("添加中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        params.addBodyParameter("goodsID", goodsId + "");//产品ID：0(默认)
        params.addBodyParameter("orderID", orderID + "");//订单ID
        params.addBodyParameter("amount", moneySum.getText().toString().trim() + "");//打款金额
        params.addBodyParameter("payDate", date.getText().toString().trim() + "");//打款日期
        params.addBodyParameter("username", name.getText().toString().trim() + "");//真实姓名
        params.addBodyParameter("userID", IDcardNo.getText().toString().trim() + "");//证件号
        params.addBodyParameter("remark", other.getText().toString().trim() + "");//备 注
        Xutils.loadData(HttpRequest.HttpMethod.POST, "https://api.loanapp.example/api/account/AddOrder", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        String returnstr = responseInfo.result;
                        Log.v(TAG, "returnstr  " + returnstr);
                        if (TextUtils.isEmpty(returnstr)) {
                            ToastUtils.showToast(UploadDataActivity.this, "添加失败");
                        } else {
                            try {
                                JSONObject json = new JSONObject(returnstr);
                                String result = json.getString("State");
                                if (!StringUtils.isEmpty(result) && result.equals("1")) {
                                    ToastUtils.showToast(UploadDataActivity.this, "添加成功");
                                    Intent intent = new Intent(mContext, MyFormActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.showToast(UploadDataActivity.this, json.getString("Message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(UploadDataActivity.this, "添加失败");
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dismissProgressDialog();
                        Log.v(TAG, "arg1  " + message);
                        ToastUtils.showToast(UploadDataActivity.this, "添加失败");
                    }
                });
    }
    private void httpGetAllGoods() {
        showLoading2("加载中");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstant.TOKEN);
        // An empty key asks for the whole goods list, and all filtering happens locally in
        // afterTextChanged.
        String url = "https://api.loanapp.example/api/goods/search?key=";
        Xutils.loadData(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        String returnstr = responseInfo.result;
                        Log.v(TAG, "returnstr  " + returnstr);
                        if (TextUtils.isEmpty(returnstr)) {
                            ToastUtils.showToast(UploadDataActivity.this, "加载失败");
                        } else {
                            try {
                                JSONObject json = new JSONObject(returnstr);
                                String result = json.getString("State");
                                if (!StringUtils.isEmpty(result) && result.equals("1")) {
                                    String data = json.getString("Data");
                                    // fastjson maps each element of the "Data" array to a Goods.
                                    // From now on the keyword search has data to filter.
                                    allGoods = (ArrayList<Goods>) JSONArray.parseArray(data, Goods.class);
                                    Log.d("==================", allGoods.size() + "");
                                } else {
                                    ToastUtils.showToast(UploadDataActivity.this, json.getString("Message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(UploadDataActivity.this, "加载失败");
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        dismissProgressDialog();
                        Log.v(TAG, "arg1  " + message);
                        ToastUtils.showToast(UploadDataActivity.this, "加载失败");
                    }
                });
    }

    private void findViewById() {
        uploadIDcard = (RelativeLayout) findViewById(R.id.addIDcard);
        IDcard = (ImageView) findViewById(R.id.IDcard);
        comfire = (TextView) findViewById(R.id.comfire);
        uploadIDcardOther = (RelativeLayout) findViewById(R.id.addIDcardOther);
        IDcardOther = (ImageView) findViewById(R.id.IDcardOther);
        uploadBankCard = (RelativeLayout) findViewById(R.id.addBankCard);
        bankCard = (ImageView) findViewById(R.id.bankCard);
        uploadBankCardOther = (RelativeLayout) findViewById(R.id.addBankCardOtehr);
        bankCardOther = (ImageView) findViewById(R.id.bankCardOther);
        uploadContract = (RelativeLayout) findViewById(R.id.addContract);
        contract = (ImageView) findViewById(R.id.contract);
        uploadContractOther = (RelativeLayout) findViewById(R.id.addContractOther);
        contractOther = (ImageView) findViewById(R.id.contractOther);
        searchListView = (ListView) findViewById(R.id.listviewSearch);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

        keyWord = (EditText) findViewById(R.id.theKeyWord);
        moneySum = (EditText) findViewById(R.id.moneySum);
        date = (TextView) findViewById(R.id.date);
        name = (EditText) findViewById(R.id.name);
        IDcardNo = (EditText) findViewById(R.id.IDcardNo);
        other = (EditText) findViewById(R.id.other);
    }


    /**
     * Looks up the image's file path in the MediaStore DATA column of the content Uri. A Uri
     * without an authority returns null, which onActivityResult treats as file not found.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (!StringUtils.isEmpty(uri.getAuthority())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Only the first row is read, since a single picked image gives one row.
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    private void doPickPhotoAction() {
        // The camera writes into external storage, so a missing card stops before any intent
        // starts.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            doTakePhoto();
        } else {
            ToastUtils.showToast(this, "没有可用的存储卡");
        }
    }

    /**
     * 拍照获取图片
     */
    protected void doTakePhoto() {
        try {
            // A millisecond timestamp names each shot, so repeated captures create new files.
            mFileName = System.currentTimeMillis() + ".jpg";
            mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera app write the full image to this file, and the result
            // is read from mCurrentPhotoFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
            ToastUtils.showToast(this, "未找到系统相机程序");
        }
    }

    /**
     * Opens a full-width bottom sheet with gallery, camera and cancel. Every choice dismisses it
     * first, and both picks lead back into onActivityResult, where photoType is read.
     */
    private void showpop() {
        View view = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
        popDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        popDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = popDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y equal to the screen height, with the dialog style, puts the sheet at the bottom of
        // the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;

        Button openphoto = (Button) view.findViewById(R.id.openphoto);
        Button opencamera = (Button) view.findViewById(R.id.opencamera);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        // Tapping the sheet's background view also dismisses it, like tapping outside.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dimissPopDialog();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dimissPopDialog();
            }
        });
        openphoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissPopDialog();
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(UploadDataActivity.this, "没有找到照片");
                }
            }
        });
        opencamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissPopDialog();
                doPickPhotoAction();
            }
        });
        // Applies the position and size set on wl, which only take effect once given back to the
        // window.
        popDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        popDialog.setCanceledOnTouchOutside(true);
        popDialog.show();
    }

    private void dimissPopDialog() {
        // Guards the first call before any sheet has been created.
        if (popDialog != null) {
            popDialog.dismiss();
        }
    }

}
