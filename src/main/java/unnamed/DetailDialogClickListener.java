package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.net.RetrofitClient;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 订单详情各弹窗按钮：0 申诉取消（选 5 张照片），1 直接取消，2 拍照/从相册选择（which），
 * 3 已联系用户→输入完工码，5 提交申诉，6 再联系用户（拨号）。
 */
public final class DetailDialogClickListener implements DialogInterface.OnClickListener {
    public final RiderOrderDetailActivity activity;
    public final int mode;

    public DetailDialogClickListener(RiderOrderDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RiderOrderDetailActivity a = activity;
        switch (mode) {
            case 0: {
                a.selectedUris.clear();
                Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                it.setType("image/*");
                it.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                a.startActivityForResult(Intent.createChooser(it, "选择5张申诉照片"), 2001);
                return;
            }
            case 1:
                RetrofitClient.getApiService().cancelOrder(a.order.getOrderId(), PrefsUtil.getRiderId(a), "直接取消")
                        .enqueue(new DetailCallback(a, 6));
                return;
            case 2:
                if (which == 0) a.launchCamera(); else a.pickFromGallery();
                return;
            case 3: {
                EditText input = new EditText(a);
                input.setHint("请输入用户出示的4位完工码");
                input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                new AlertDialog.Builder(a).setTitle("完工码").setView(input)
                        .setPositiveButton("下一步：拍照送达", new FinishCodeClickListener(a, input, 1))
                        .setNegativeButton("取消", null).show();
                return;
            }
            case 5:
                try {
                    MediaType text = MediaType.parse("text/plain");
                    ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                    for (Uri uri : a.selectedUris) {
                        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[8192];
                            for (int n; in != null && (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                            parts.add(MultipartBody.Part.createFormData("images", "appeal_" + parts.size() + ".jpg",
                                    RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray())));
                        }
                    }
                    RetrofitClient.getApiService().appealCancel(RequestBody.create(text, a.order.getOrderId()),
                            RequestBody.create(text, PrefsUtil.getRiderId(a)), RequestBody.create(text, "申诉取消"),
                            RequestBody.create(text, "骑手申诉取消，附" + parts.size() + "张照片"), parts)
                            .enqueue(new DetailCallback(a, 7));
                } catch (Exception e) {
                    Toast.makeText(a, "读取照片失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                a.dialPhone(a.order.getUserPhone());
        }
    }
}
