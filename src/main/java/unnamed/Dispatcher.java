/*
 * Dispatcher packs many unrelated jobs into one class, and the int kind picks which one an
 * instance does. Its two untyped slots, state and extra, hold whatever objects that job needs, and
 * every method casts them to the types it expects. A method called on an instance whose slots hold
 * other types fails with ClassCastException. The jobs are: Retrofit callbacks for the rider
 * screens, pruning and uploading a log directory, unpacking a checked update archive, sending
 * results over a JS bridge, pre/post records for view holders, a -1-filled position index array, a
 * registry of decoder types, hashed cache keys, and scroll bounds checks. Constructors fill the
 * slots, and later calls read or mutate them in place.
 */
package unnamed;

import android.app.Activity;
import androidx.core.view.OnApplyWindowInsetsListener;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.Insets;
import androidx.core.util.Pools;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.material.internal.ViewUtils;
import com.tormedor.rider.MainActivity;
import com.tormedor.rider.activity.AuditStatusActivity;
import com.tormedor.rider.activity.ProfileActivity;
import com.tormedor.rider.activity.RiderLoginActivity;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.activity.RiderRegisterActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.fragment.WalletFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Callback, OnApplyWindowInsetsListener and DecodeCallbacks methods all work on the same two slots, so one
 * instance serves only the interface its constructor prepared it for.
 */
public final class Dispatcher implements Callback, OnApplyWindowInsetsListener, Downsampler.DecodeCallbacks {
    /**
     * Selects the branch taken in the int constructor, onFailure, onResponse and toString; it
     * never changes after construction.
     */
    public final int kind;
    /**
     * Untyped slot whose meaning depends on the constructor used: a log directory, an index array,
     * a SimpleArrayMap, a OrientationHelper, a request value, and so on.
     */
    public Object state;
    /**
     * Second untyped slot, usually the screen, pool, listener or helper that a method acts on.
     */
    public Object extra;

    /**
     * Kind 7 gets the LruCache and holder pool that computeCacheKey needs. Kind 9 gets the list
     * and the shared AnimationListener used by addAnimatorListener. Kind 13 gets the record map
     * and holder list used by the view-holder methods. Every other kind gets the key list and
     * key-to-list map used by getListForKey and findMatchingTypes.
     */
    public Dispatcher(int n) {
        this.kind = n;
        switch (n) {
            case 7: {
                this.state = new LruCache(1000L);
                this.extra = FactoryPools.threadSafe(10, new ObfuscatedGroupAdapter(20));
                break;
            }
            case 9: {
                this.state = new ArrayList();
                this.extra = new AnimationListener(this);
                break;
            }
            case 13: {
                this.state = new SimpleArrayMap();
                this.extra = new LongSparseArray();
                break;
            }
            default: {
                this.state = new ArrayList();
                this.extra = new HashMap();
            }
        }
    }

    /**
     * Needs state to be the log directory. It sends one file's text and then deletes older files.
     * For example, with three files whose newest is today's, the second newest is sent and n3
     * becomes 2. On success indices 0 and 1 are deleted, including the file that was sent. On
     * failure only index 0 goes. If the newest is not today's, it is the file sent, and success
     * deletes all three.
     */
    public static void uploadAndPruneLogs(Dispatcher dispatcher) {
        try {
            // Locking on the instance keeps two calls from reading and deleting in the same
            // directory at once.
            synchronized (dispatcher) {
                File file = (File) dispatcher.state;
                if (file != null) {
                    // A missing, non-directory or empty directory returns without sending or
                    // deleting anything.
                    if (file.exists() && ((File) dispatcher.state).isDirectory() && ((File) dispatcher.state).list().length != 0) {
                        ArrayList arrayList = new ArrayList();
                        String[] stringArray = ((File) dispatcher.state).list();
                        int n2 = 0;
                        for (String string3 : stringArray) {
                            arrayList.add(string3);
                        }
                        // Names are sorted as strings; with yyyyMMdd names this puts them in date
                        // order, oldest first.
                        Collections.sort(arrayList);
                        String listOrder = (String) arrayList.get(arrayList.size() - 1);
                        int n3 = arrayList.size();
                        Date date = Calendar.getInstance().getTime();
                        String string4 = new SimpleDateFormat("yyyyMMdd").format(date) + ".log";
                        // today's log is still being written, so the one before it is sent instead
                        if (listOrder.equals(string4)) {
                            // When today's file is the only one, nothing is sent and nothing is
                            // deleted.
                            if (arrayList.size() < 2) {
                                return;
                            }
                            listOrder = (String) arrayList.get(arrayList.size() - 2);
                            --n3;
                        }
                        // The chosen file's text becomes the error field of the JSON payload.
                        String string2 = FileUtils.readFile(((File) dispatcher.state).getAbsolutePath(), listOrder);
                        JSONObject jSONObject = new JSONObject();
                        String payload;
                        try {
                            jSONObject.put("type", "id");
                            jSONObject.put("error", string2);
                            payload = jSONObject.toString();
                        } catch (Exception exception) {
                            payload = "";
                        }
                        BugTrackClient bugTrackClient = BugTrackClient.instance;
                        boolean bl = false;
                        // A blank payload, a missing service or a failed call all leave bl false,
                        // so the sent file survives.
                        if (!LogCodec.isBlank(payload)) {
                            BugTrackMessageService service = bugTrackClient.service;
                            if (service != null) {
                                String result;
                                try {
                                    // Any throwable from the remote call counts as no answer
                                    // instead of aborting the pruning.
                                    result = service.logCollect(LogCodec.encode(payload));
                                } catch (Throwable throwable) {
                                    result = null;
                                }
                                if (!LogCodec.isBlank(result)) {
                                    // A reply without a success key makes JSONObject.get throw;
                                    // the outer catch rethrows that, so nothing is deleted.
                                    bl = (Boolean) new JSONObject(result).get("success");
                                }
                            }
                        }
                        // a file that failed to upload is kept for the next attempt
                        if (!bl) {
                            --n3;
                        }
                        // Deletion always starts at the oldest name and stops before index n3.
                        for (; n2 < n3; ++n2) {
                            String string5 = (String) arrayList.get(n2);
                            new File((File) dispatcher.state, string5).delete();
                        }
                        return;
                    }
                    return;
                }
            }
        } catch (Throwable throwable) {
            // Checked exceptions such as JSONException leave the method unwrapped; the lock is
            // already released by then.
            throw rethrowUnchecked(throwable);
        }
    }

    private final void handleFailure(Call call, Throwable throwable) {
    }

    /**
     * Needs state to be the PendingUpdate and extra the DownloadHelper. The last .zip in the
     * listing of unzipDir is hashed and compared with the expected checksum. Only on a match is it
     * unpacked in place, the old targetDir removed, and unzipDir renamed to targetDir. Failures
     * are logged, not thrown.
     */
    public void unzipAndInstall() {
        DownloadHelper downloadHelper = (DownloadHelper) this.extra;
        PendingUpdate pendingUpdate = (PendingUpdate) this.state;
        if (pendingUpdate != null) {
            String string = pendingUpdate.checksum;
            try {
                // listFiles returns null when the directory is missing; the loop then throws
                // NullPointerException, which the catch below logs.
                File[] fileArray = new File(downloadHelper.unzipDir).listFiles();
                File file = null;
                for (int f = 0; f < fileArray.length; ++f) {
                    if (fileArray[f].getName().endsWith(".zip")) {
                        file = fileArray[f];
                    }
                }
                // A checksum mismatch leaves both directories untouched.
                if (TextUtils.equals(FileUtils.fileHash(file), string)) {
                    FileUtils.unzip(file.getAbsolutePath(), downloadHelper.unzipDir);
                    File file3 = new File(downloadHelper.targetDir);
                    File file4 = new File(downloadHelper.unzipDir);
                    // The old target is removed first because a rename onto an existing directory
                    // does not replace it.
                    if (file3.exists()) {
                        FileUtils.deleteRecursively(downloadHelper.targetDir);
                    }
                    file4.renameTo(file3);
                }
            } catch (Throwable throwable) {
                ThrowableLogger.log(throwable);
                RecordStore.store(downloadHelper.context, "LocalWebPayManager.unzipAndCheckSHA256Error|" + ErrorDetails.describe(throwable), "biz");
            }
        }
        ((DownloadHelper) this.extra).busy = false;
    }

    /**
     * Needs state to be the JsBridge and extra the random token that is echoed back, so the
     * receiver can match the reply to its request.
     */
    public void sendResult(boolean bl, JSONObject jSONObject, String string) {
        try {
            ((JsBridge) this.state).send(new JSONObject().put("success", bl).put("random", (String) this.extra)
                    .put("code", jSONObject).put("status", string));
        } catch (JSONException jSONException) {
            // the result is dropped when it cannot be built
        }
    }

    /**
     * Returns true as soon as extra holds any Boolean, false or true alike; anything other than a
     * Boolean in extra throws ClassCastException.
     */
    public boolean isSet() {
        return (Boolean) this.extra != null;
    }

    /**
     * Holding the holder's own lock keeps markLimit and buffer consistent with other code that
     * locks the same object.
     */
    @Override
    public void onObtainBounds() {
        ((RecyclableBufferedInputStream) this.state).fixMarkLimit();
    }

    /**
     * Every animator gets the one AnimationListener made by the kind-9 constructor, and each call
     * appends one new record to the state list.
     */
    public void addAnimatorListener(ValueAnimator valueAnimator) {
        ObfuscatedGroupAdapter animatorEventListener = new ObfuscatedGroupAdapter(25);
        valueAnimator.addListener((AnimationListener) this.extra);
        ((ArrayList) this.state).add(animatorEventListener);
    }

    /**
     * Gets the holder's pooled ViewInfo, or creates one, and stores the listener as its post info.
     * It then sets bit 8, which consumeFlags later reads back and clears; a second call just
     * overwrites the listener.
     */
    public void setPostCallback(RecyclerView.ViewHolder baseViewHolder, ItemHolderInfo listener) {
        SimpleArrayMap constructorCache = (SimpleArrayMap) this.state;
        ViewInfo viewInfo = (ViewInfo) constructorCache.getOrDefault(baseViewHolder, null);
        if (viewInfo == null) {
            viewInfo = ViewInfo.obtain();
            constructorCache.put(baseViewHolder, viewInfo);
        }
        viewInfo.postInfo = listener;
        viewInfo.flags = viewInfo.flags | 8;
    }

    /**
     * Returns null for a null or empty extra string and for text that is not valid JSON; the parse
     * error is logged, not thrown.
     */
    public JSONObject parseJson() {
        String string = (String) this.extra;
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return new JSONObject(string);
        } catch (Exception exception) {
            ThrowableLogger.log(exception);
            return null;
        }
    }

    /**
     * When the decode result carries an error, any bitmap already produced goes back to the target
     * before the error is thrown, so it is not simply dropped. With no error nothing happens.
     */
    @Override
    public void onDecodeComplete(BitmapPool imageTarget, Bitmap bitmap) {
        try {
            IOException iOException = ((ExceptionPassthroughInputStream) this.extra).getException();
            if (iOException != null) {
                if (bitmap != null) {
                    imageTarget.put(bitmap);
                }
                throw iOException;
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Marks every slot as empty with -1 and keeps the array's length; the list in extra is dropped
     * along with its holders.
     */
    public void resetIndices() {
        int[] nArray = (int[]) this.state;
        if (nArray != null) {
            Arrays.fill(nArray, -1);
        }
        this.extra = null;
    }

    /**
     * A first call creates max(n, 10) + 1 slots, so n = 3 gives 11. Later calls double until index
     * n fits: length 11 and n = 30 go 11, 22, 44, copy the 11 old values and fill 11..43 with -1.
     * If n is already below the length, nothing changes.
     */
    public void ensureCapacity(int n) {
        int[] nArray = (int[]) this.state;
        if (nArray == null) {
            int[] created = new int[Math.max(n, 10) + 1];
            this.state = created;
            Arrays.fill(created, -1);
            return;
        }
        if (n >= nArray.length) {
            int length;
            for (length = nArray.length; length <= n; length *= 2) {
            }
            int[] grown = new int[length];
            this.state = grown;
            System.arraycopy(nArray, 0, grown, 0, nArray.length);
            Arrays.fill(grown, nArray.length, grown.length, -1);
        }
    }

    /**
     * Walks child indices from n toward n2, stepping by +1 or -1, with n2 itself excluded. Each
     * child's bounds and the parent's bounds are loaded into the scroll state. The first child
     * that matches the n3 flags is returned at once. Otherwise the last child that matches the n4
     * flags is returned, or null. A flag set of 0 skips its check, and n == n2 returns null.
     */
    public View findNextFocusable(int n, int n2, int n3, int n4) {
        ScrollState scrollState = (ScrollState) this.extra;
        OrientationHelper layoutHelper = (OrientationHelper) this.state;
        int n5 = layoutHelper.getStartAfterPadding();
        int n6 = layoutHelper.getEndAfterPadding();
        int n7 = n2 > n ? 1 : -1;
        View view = null;
        for (; n != n2; n += n7) {
            View view2;
            // Both branches call getChildAt the same way, so the helper's type does not change
            // which child is read.
            switch (layoutHelper.getLayoutManager().canScrollHorizontally() ? 0 : 1) {
                case 0: {
                    view2 = layoutHelper.getLayoutManager().getChildAt(n);
                    break;
                }
                default: {
                    view2 = layoutHelper.getLayoutManager().getChildAt(n);
                    break;
                }
            }
            int n9 = layoutHelper.getDecoratedStart(view2);
            int n10 = layoutHelper.getDecoratedEnd(view2);
            scrollState.parentStart = n5;
            scrollState.parentEnd = n6;
            scrollState.childStart = n9;
            scrollState.childEnd = n10;
            if (n3 != 0) {
                scrollState.flags = n3;
                if (scrollState.boundsMatch()) {
                    return view2;
                }
            }
            if (n4 != 0) {
                scrollState.flags = n4;
                if (scrollState.boundsMatch()) {
                    view = view2;
                }
            }
        }
        return view;
    }

    /**
     * Synchronized with findMatchingTypes. A key is recorded once, in the order it was first asked
     * for, and its list is created on first use. The stored list itself is returned, so entries a
     * caller adds to it are seen by later findMatchingTypes calls.
     */
    public synchronized List getListForKey(String string) {
        if (!((ArrayList) this.state).contains(string)) {
            ((ArrayList) this.state).add(string);
        }
        List list = (List) ((HashMap) this.extra).get(string);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.extra).put(string, list);
        }
        return list;
    }

    /**
     * Visits keys in registration order and, within each key, entries in list order. An entry
     * counts when its dataClass accepts clazz and its resourceClass is a subtype of clazz2. For
     * example, clazz = a Bitmap subclass and clazz2 = Object collect every resource class
     * registered for Bitmap data. Duplicates are skipped, so each class appears once, at its first
     * position.
     */
    public synchronized ArrayList findMatchingTypes(Class clazz, Class clazz2) {
        ArrayList arrayList = new ArrayList();
        ArrayList keys = (ArrayList) this.state;
        int size = keys.size();
        int i = 0;
        while (i < size) {
            Object object = keys.get(i);
            i++;
            String string = (String) object;
            List list = (List) ((HashMap) this.extra).get(string);
            if (list == null) {
                continue;
            }
            for (DecoderEntry entry : (List<DecoderEntry>) list) {
                if (entry.dataClass.isAssignableFrom(clazz) && clazz2.isAssignableFrom(entry.resourceClass)
                        && !arrayList.contains(entry.resourceClass)) {
                    arrayList.add(entry.resourceClass);
                }
            }
        }
        return arrayList;
    }

    /**
     * The handler gets a fresh copy of the padding stored at construction, so each call starts
     * from the original values and nothing the handler does to the copy carries over.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ViewUtils.OnApplyWindowInsetsListener insetsHandler = (ViewUtils.OnApplyWindowInsetsListener) this.state;
        ViewUtils.RelativePadding padding = (ViewUtils.RelativePadding) this.extra;
        ViewUtils.RelativePadding padding3 = new ViewUtils.RelativePadding(0, 0, 0, 0);
        padding3.start = padding.start;
        padding3.top = padding.top;
        padding3.end = padding.end;
        padding3.bottom = padding.bottom;
        return insetsHandler.onApplyWindowInsets(view, insets, padding3);
    }

    /**
     * Each kind reports a network failure on the screen held in extra. Kind 11 still runs its
     * follow-up Runner. Kinds 6 and 4 re-enable and relabel their buttons so the user can retry.
     * Kind 3 ignores the failure.
     */
    @Override
    public void onFailure(Call call, Throwable throwable) {
        switch (this.kind) {
            case 11: {
                Runnable runner = (Runnable) this.extra;
                runner.run();
                break;
            }
            case 6: {
                RiderRegisterActivity riderRegisterActivity = (RiderRegisterActivity) this.extra;
                riderRegisterActivity.registerButton.setEnabled(true);
                riderRegisterActivity.registerButton.setText("\u63d0\u4ea4\u6ce8\u518c");
                String string = "\u6ce8\u518c\u5931\u8d25\uff1a\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38 - " + throwable.getMessage();
                Toast toast = Toast.makeText(riderRegisterActivity, string, 0);
                toast.show();
                break;
            }
            case 5: {
                RiderOrderDetailActivity riderOrderDetailActivity = (RiderOrderDetailActivity) this.extra;
                String string = "\u6821\u9a8c\u5b8c\u5de5\u7801\u5931\u8d25\uff1a\u7f51\u7edc\u9519\u8bef";
                Toast.makeText(riderOrderDetailActivity, string, Toast.LENGTH_SHORT).show();
                break;
            }
            case 4: {
                RiderLoginActivity riderLoginActivity = (RiderLoginActivity) this.extra;
                riderLoginActivity.loginButton.setEnabled(true);
                riderLoginActivity.loginButton.setText("\u767b\u5f55");
                String string = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff1a" + throwable.getMessage();
                Toast toast = Toast.makeText(riderLoginActivity, string, 0);
                toast.show();
                break;
            }
            case 3: {
                break;
            }
            // Default catches every kind not listed, including 0 and 2. Java matches case 1 by
            // value, so placing default before it changes nothing. The toast is skipped when
            // walletFragment.isAdded() returns false.
            default: {
                WalletFragment walletFragment = (WalletFragment) this.extra;
                if (!walletFragment.isAdded()) break;
                String string = "\u7ed1\u5b9a\u5931\u8d25\uff1a\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38";
                DialogUtil.showToast(walletFragment, string, Toast.LENGTH_SHORT);
                break;
            }
            case 1: {
                ProfileActivity profileActivity = (ProfileActivity) this.extra;
                String string = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff1a" + throwable.getMessage();
                Toast toast = Toast.makeText(profileActivity, string, 0);
                toast.show();
                break;
            }
        }
    }

    /**
     * On success or on an HTTP error, the kind picks the screen in extra to update; state holds
     * the request value that the branch needs.
     */
    @Override
    public void onResponse(Call call, Response response) {
        int n = this.kind;
        String string = "";
        switch (n) {
            // Kind 11 reads a verify value from the data map and stores in state[0] whether it
            // differs from 1. Any failure inside this block leaves state[0] unchanged.
            case 11: {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        Object object = MapValues.firstOf((Map) ((ApiResponse) response.body()).getData(),
                                new String[]{"verifyStatus", "verify_status", "verify"});
                        if (object != null) {
                            boolean[] blArray = (boolean[]) this.state;
                            int n2;
                            // Normalizes the value to an int. Numbers use intValue and Booleans
                            // become 1 or 0. Strings are trimmed and cut at the first dot unless
                            // it is the first character. Empty or unparsable text becomes 0. So
                            // "1.0" gives 1, which stores false, while ".5" fails to parse, gives
                            // 0 and stores true.
                            if (object instanceof Number) {
                                n2 = ((Number) object).intValue();
                            } else if (object instanceof Boolean) {
                                n2 = (Boolean) object ? 1 : 0;
                            } else {
                                try {
                                    String string2 = String.valueOf(object).trim();
                                    // drop a decimal part such as "1.0"
                                    if (string2.indexOf(46) > 0) {
                                        string2 = string2.substring(0, string2.indexOf(46));
                                    }
                                    if (!string2.isEmpty()) {
                                        n2 = Integer.parseInt(string2);
                                    } else {
                                        n2 = 0;
                                    }
                                } catch (Exception exception) {
                                    n2 = 0;
                                }
                            }
                            blArray[0] = n2 != 1;
                        }
                    }
                } catch (Exception exception) {
                    // the follow-up still runs when the body cannot be read
                }
                Runnable runner = (Runnable) this.extra;
                runner.run();
                break;
            }
            case 6: {
                RiderRegisterActivity riderRegisterActivity = (RiderRegisterActivity) this.extra;
                // The button is restored before the response is checked, so it is usable again
                // whatever the outcome.
                riderRegisterActivity.registerButton.setEnabled(true);
                riderRegisterActivity.registerButton.setText("\u63d0\u4ea4\u6ce8\u518c");
                if (response.isSuccessful() && response.body() != null) {
                    ApiResponse apiResponse = (ApiResponse) response.body();
                    if (apiResponse.isSuccess()) {
                        string = "\u6ce8\u518c\u6210\u529f\uff0c\u8d26\u53f7\u5ba1\u6838\u4e2d\uff0c\u5ba1\u6838\u901a\u8fc7\u540e\u5373\u53ef\u767b\u5f55";
                        Toast.makeText(riderRegisterActivity, string, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("registered_phone", (String) this.state);
                        // The phone number from state lets the screen that opened registration
                        // fill it in.
                        riderRegisterActivity.setResult(Activity.RESULT_OK, intent);
                        riderRegisterActivity.finish();
                    } else {
                        Toast.makeText(riderRegisterActivity, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The fallback text includes the HTTP code; a non-empty msg in a JSON error
                    // body replaces it.
                    String string4 = "\u670d\u52a1\u5668\u54cd\u5e94\u5f02\u5e38 (HTTP " + response.code() + ")";
                    try {
                        if (response.errorBody() != null) {
                            String string5 = response.errorBody().string();
                            String string7 = new JSONObject(string5).optString("msg", "");
                            if (!string7.isEmpty()) {
                                string4 = string7;
                            }
                        }
                    } catch (Exception exception) {
                        // keep the HTTP status message when the error body is not readable JSON
                    }
                    String string8 = "\u6ce8\u518c\u5931\u8d25\uff1a" + string4;
                    Toast.makeText(riderRegisterActivity, string8, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 5: {
                RiderOrderDetailActivity riderOrderDetailActivity = (RiderOrderDetailActivity) this.extra;
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    // The value held in state is handed to the activity before startReportTask,
                    // which runs only after the server accepted it.
                    riderOrderDetailActivity.extraRemark = (String) this.state;
                    riderOrderDetailActivity.startReportTask();
                } else {
                    String message = response.body() != null ? ((ApiResponse) response.body()).getMsg()
                            : "\u5b8c\u5de5\u7801\u4e0d\u6b63\u786e";
                    Toast.makeText(riderOrderDetailActivity, message, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 4: {
                RiderLoginActivity riderLoginActivity = (RiderLoginActivity) this.extra;
                riderLoginActivity.loginButton.setEnabled(true);
                riderLoginActivity.loginButton.setText("\u767b\u5f55");
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    // A success with a null data map saves nothing and does not leave the login
                    // screen.
                    Map data = (Map) ((ApiResponse) response.body()).getData();
                    if (data != null) {
                        String riderId = data.get("riderId") != null ? String.valueOf(data.get("riderId")) : "";
                        String riderName = data.get("name") != null ? String.valueOf(data.get("name")) : "";
                        // A reply without a phone falls back to the number the user typed, which
                        // is kept in state.
                        String riderPhone = data.get("phone") != null ? String.valueOf(data.get("phone")) : (String) this.state;
                        String token = data.get("token") != null ? String.valueOf(data.get("token")) : "";
                        Object object7 = data.get("auditStatus");
                        int auditStatus;
                        if (object7 != null) {
                            // auditStatus must be a Number if present; any other type throws
                            // ClassCastException here, which is not caught.
                            auditStatus = ((Number) object7).intValue();
                        } else {
                            auditStatus = 0;
                        }
                        String auditRemark = data.get("auditRemark") != null ? String.valueOf(data.get("auditRemark")) : string;
                        PrefsUtil.putBoolean(riderLoginActivity, "is_login", true);
                        PrefsUtil.putString(riderLoginActivity, "rider_id", riderId);
                        PrefsUtil.putString(riderLoginActivity, "rider_name", riderName);
                        PrefsUtil.putString(riderLoginActivity, "rider_phone", riderPhone);
                        PrefsUtil.putString(riderLoginActivity, "token", token);
                        PrefsUtil.prefs(riderLoginActivity).edit().putInt("audit_status", auditStatus).apply();
                        PrefsUtil.putString(riderLoginActivity, "audit_remark", auditRemark);
                        // Only status 1 opens the main screen. Status 2 and every other value go
                        // to the audit screen, with a different toast for 2.
                        if (auditStatus == 1) {
                            Toast.makeText(riderLoginActivity, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
                            riderLoginActivity.startActivity(new Intent(riderLoginActivity, MainActivity.class));
                        } else {
                            String message = auditStatus == 2
                                    ? "\u767b\u5f55\u6210\u529f\uff0c\u4f46\u8d44\u8d28\u5ba1\u6838\u672a\u901a\u8fc7"
                                    : "\u767b\u5f55\u6210\u529f\uff0c\u8d44\u8d28\u5ba1\u6838\u4e2d";
                            Toast.makeText(riderLoginActivity, message, Toast.LENGTH_SHORT).show();
                            riderLoginActivity.startActivity(new Intent(riderLoginActivity, AuditStatusActivity.class));
                        }
                        riderLoginActivity.finish();
                    }
                } else {
                    String message = response.body() != null && ((ApiResponse) response.body()).getMsg() != null
                            ? ((ApiResponse) response.body()).getMsg() : "\u767b\u5f55\u5931\u8d25";
                    Toast.makeText(riderLoginActivity, message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                TextView textView = (TextView) this.state;
                RiderHomeFragment riderHomeFragment = (RiderHomeFragment) this.extra;
                // Nothing is touched when isAdded() on the fragment returns false, which guards the
                // views the fragment owns.
                if (!riderHomeFragment.isAdded()) break;
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    Map data = (Map) ((ApiResponse) response.body()).getData();
                    Object object9 = data == null ? null : data.get("phone");
                    // On success a missing phone becomes the empty string; on failure the previous
                    // servicePhone is kept.
                    riderHomeFragment.servicePhone = object9 != null ? String.valueOf(object9).trim() : string;
                }
                if (textView == null) break;
                textView.setText(riderHomeFragment.servicePhone);
                // An empty phone hides the text view.
                textView.setVisibility(TextUtils.isEmpty(riderHomeFragment.servicePhone) ? View.GONE : View.VISIBLE);
                break;
            }
            default: {
                WalletFragment walletFragment = (WalletFragment) this.extra;
                if (!walletFragment.isAdded()) break;
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    string = "\u5df2\u7ed1\u5b9a\u672c\u4eba\u652f\u4ed8\u5b9d";
                    // On success the dialog held in state is closed and the account is fetched
                    // again so the wallet shows the new binding.
                    DialogUtil.showToast(walletFragment, string, Toast.LENGTH_SHORT);
                    ((AlertDialog) this.state).dismiss();
                    walletFragment.fetchWalletAccount();
                    break;
                }
                String message = response.body() != null ? ((ApiResponse) response.body()).getMsg() : "\u7ed1\u5b9a\u5931\u8d25";
                DialogUtil.showToast(walletFragment, message, Toast.LENGTH_SHORT);
                break;
            }
            case 1: {
                ProfileActivity profileActivity = (ProfileActivity) this.extra;
                if (response.isSuccessful() && response.body() != null
                        && ((ApiResponse) response.body()).isSuccess()) {
                    // A non-null state marks a password change, which only shows a toast; other
                    // edits also reload the rider info.
                    if ((String) this.state != null) {
                        string = "\u5bc6\u7801\u4fee\u6539\u6210\u529f";
                        Toast.makeText(profileActivity, string, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    string = "\u4fee\u6539\u6210\u529f";
                    Toast.makeText(profileActivity, string, Toast.LENGTH_SHORT).show();
                    profileActivity.loadRiderInfo();
                } else {
                    String message = response.body() != null && ((ApiResponse) response.body()).getMsg() != null
                            ? ((ApiResponse) response.body()).getMsg() : "\u4fee\u6539\u5931\u8d25";
                    Toast.makeText(profileActivity, message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Needs state to be the LruCache and extra the holder pool from the kind-7 constructor. On a
     * miss, the key writes itself into a pooled digest, and each hash byte becomes two hex
     * characters. The result is stored before being returned. The map lock is not held during
     * hashing, so two threads may hash the same key; both store the same string.
     */
    public String computeCacheKey(Key cacheKey) {
        String string;
        synchronized ((LruCache) this.state) {
            string = (String) ((LruCache) this.state).get(cacheKey);
        }
        if (string == null) {
            DigestHolder digestHolder = (DigestHolder) ((Pools.Pool) this.extra).acquire();
            try {
                cacheKey.updateDiskCacheKey(digestHolder.digest);
                byte[] hash = digestHolder.digest.digest();
                char[] buffer = HexUtil.HEX_BUFFER;
                // hex-encode the digest into the shared buffer
                synchronized (buffer) {
                    for (int i = 0; i < hash.length; i++) {
                        // The & 0xff stops sign extension: the byte -1 becomes 255, whose high
                        // nibble 255 >>> 4 = 15 and low nibble 15 both pick digits[15].
                        byte value = hash[i];
                        int index = i * 2;
                        char[] digits = HexUtil.HEX_DIGITS;
                        buffer[index] = digits[(value & 0xff) >>> 4];
                        buffer[index + 1] = digits[value & 0xf];
                    }
                    string = new String(buffer);
                }
            } finally {
                ((Pools.Pool) this.extra).release(digestHolder);
            }
        }
        synchronized ((LruCache) this.state) {
            ((LruCache) this.state).put(cacheKey, string);
            return string;
        }
    }

    /**
     * Loads the parent's and the view's bounds into the shared scroll state and checks them
     * against one fixed flag set through boundsMatch.
     */
    public boolean isViewFullyVisible(View view) {
        ScrollState scrollState = (ScrollState) this.extra;
        OrientationHelper layoutHelper = (OrientationHelper) this.state;
        int n = layoutHelper.getStartAfterPadding();
        int n2 = layoutHelper.getEndAfterPadding();
        int n3 = layoutHelper.getDecoratedStart(view);
        int n4 = layoutHelper.getDecoratedEnd(view);
        scrollState.parentStart = n;
        scrollState.parentEnd = n2;
        scrollState.childStart = n3;
        scrollState.childEnd = n4;
        scrollState.flags = 24579;
        return scrollState.boundsMatch();
    }

    /**
     * Opens n2 empty slots at index n without changing the array's length, so the last n2 values
     * fall off. For length 11, n = 2 and n2 = 3: values 2..7 move to 5..10 and slots 2..4 become
     * -1. Holders at position 2 or later move up by 3. A missing array or an n past the end does
     * nothing.
     */
    public void insertPositions(int n, int n2) {
        int[] nArray = (int[]) this.state;
        if (nArray == null || n >= nArray.length) {
            return;
        }
        int n3 = n + n2;
        ensureCapacity(n3);
        int[] nArray2 = (int[]) this.state;
        System.arraycopy(nArray2, n, nArray2, n3, nArray2.length - n - n2);
        Arrays.fill((int[]) this.state, n, n3, -1);
        List list = (ArrayList) this.extra;
        if (list == null) {
            return;
        }
        for (int n8 = list.size() - 1; n8 >= 0; n8--) {
            PositionHolder positionHolder = (PositionHolder) ((ArrayList) this.extra).get(n8);
            int position = positionHolder.position;
            if (position >= n) {
                positionHolder.position = position + n2;
            }
        }
    }

    /**
     * Removes slots n..n+n2-1 and closes the gap. For length 11, n = 2 and n2 = 3: values 5..10
     * move to 2..7 and slots 8..10 become -1. A holder at 3 is dropped, one at 6 becomes 3, and
     * one at 1 stays. The loop runs backwards so each removal leaves the indices still to be
     * visited unchanged.
     */
    public void deleteRange(int n, int n2) {
        int[] nArray = (int[]) this.state;
        if (nArray == null || n >= nArray.length) {
            return;
        }
        int n3 = n + n2;
        ensureCapacity(n3);
        int[] nArray2 = (int[]) this.state;
        System.arraycopy(nArray2, n3, nArray2, n, nArray2.length - n - n2);
        int[] nArray3 = (int[]) this.state;
        Arrays.fill(nArray3, nArray3.length - n2, nArray3.length, -1);
        List list = (ArrayList) this.extra;
        if (list == null) {
            return;
        }
        for (int n5 = list.size() - 1; n5 >= 0; n5--) {
            PositionHolder positionHolder = (PositionHolder) ((ArrayList) this.extra).get(n5);
            int position = positionHolder.position;
            if (position >= n) {
                if (position < n3) {
                    ((ArrayList) this.extra).remove(n5);
                } else {
                    positionHolder.position = position - n2;
                }
            }
        }
    }

    /**
     * Kind 0 prints the nine strengths of the SolverEntry in state followed by the entry itself.
     * Kinds 16 and 19 print their two slots, and any other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                SolverEntry solverEntry = (SolverEntry) this.state;
                String string = "[ ";
                if (solverEntry != null) {
                    for (int i = 0; i < 9; ++i) {
                        string = new StringBuilder(string).append(((SolverEntry) this.state).strengths[i]).append(" ").toString();
                    }
                }
                return new StringBuilder(string).append("] ").append((SolverEntry) this.state).toString();
            }
            case 16: {
                return "Bounds{lower=" + (Insets) this.state + " upper=" + (Insets) this.extra + "}";
            }
            case 19: {
                return "<Letter envelop=" + (String) this.state + " body=" + (String) this.extra + ">";
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * n must be 4 for the pre info or 8 for the post info. The result is null when the holder has
     * no record or the bit is not set. The bit is cleared before the matching info is returned.
     */
    public ItemHolderInfo consumeFlags(RecyclerView.ViewHolder baseViewHolder, int n) {
        SimpleArrayMap constructorCache = (SimpleArrayMap) this.state;
        int n2 = constructorCache.indexOfKey(baseViewHolder);
        if (n2 < 0) {
            return null;
        }
        ViewInfo viewInfo = (ViewInfo) constructorCache.valueAt(n2);
        if (viewInfo == null) {
            return null;
        }
        int n3 = viewInfo.flags;
        if ((n3 & n) == 0) {
            return null;
        }
        int n4 = n3 & ~n;
        viewInfo.flags = n4;
        ItemHolderInfo result;
        if (n == 4) {
            result = viewInfo.preInfo;
        } else {
            if (n != 8) {
                Assertions.fail("Must provide flag PRE or POST");
                return null;
            }
            result = viewInfo.postInfo;
        }
        // recycle the record once neither the pre nor the post flag is left
        if ((n4 & 0xc) == 0) {
            constructorCache.removeAt(n2);
            viewInfo.flags = 0;
            viewInfo.preInfo = null;
            viewInfo.postInfo = null;
            ViewInfo.pool.release(viewInfo);
        }
        return result;
    }

    /**
     * Clears only bit 1; the record stays in the map even if no bits remain.
     */
    public void clearVisibleFlag(RecyclerView.ViewHolder baseViewHolder) {
        SimpleArrayMap constructorCache = (SimpleArrayMap) this.state;
        ViewInfo viewInfo = (ViewInfo) constructorCache.getOrDefault(baseViewHolder, null);
        if (viewInfo == null) {
            return;
        }
        viewInfo.flags = viewInfo.flags & ~1;
    }

    /**
     * Scans from the end and compares by identity, so only the last slot holding this holder is
     * marked. The slot is replaced by the REMOVED marker and the dirty flag is set, rather than
     * shifting the array. The holder's record is then removed and returned to the pool whatever
     * its flags.
     */
    public void removeKey(RecyclerView.ViewHolder baseViewHolder) {
        LongSparseArray objectList = (LongSparseArray) this.extra;
        for (int n = objectList.size() - 1; n >= 0; n--) {
            if (baseViewHolder == objectList.valueAt(n)) {
                objectList.removeAt(n);
                break;
            }
        }
        ViewInfo viewInfo = (ViewInfo) ((SimpleArrayMap) this.state).remove(baseViewHolder);
        if (viewInfo != null) {
            viewInfo.flags = 0;
            viewInfo.preInfo = null;
            viewInfo.postInfo = null;
            ViewInfo.pool.release(viewInfo);
        }
    }

    /**
     * Takes extra first and state last, the reverse of the constructor below; swapping the
     * arguments puts the objects in the wrong slots.
     */
    public Dispatcher(Object object, int n, Object object2) {
        this.kind = n;
        this.extra = object;
        this.state = object2;
    }

    /**
     * bl is not read; it only tells this signature apart from the one above.
     */
    public Dispatcher(Object object, Object object2, int n, boolean bl) {
        this.kind = n;
        this.state = object;
        this.extra = object2;
    }

    /**
     * Leaves both slots null, so methods that cast and use them need the slots filled first.
     */
    public Dispatcher(int n, boolean bl) {
        this.kind = n;
    }

    /**
     * Always kind 0, with the target in extra and state left null.
     */
    public Dispatcher(DispatchTarget dispatchTarget) {
        this.kind = 0;
        this.extra = dispatchTarget;
    }

    /**
     * Kind 12 backs findNextFocusable and isViewFullyVisible, which share this one ScrollState and
     * overwrite its fields on every call.
     */
    public Dispatcher(OrientationHelper layoutHelper) {
        this.kind = 12;
        this.state = layoutHelper;
        ScrollState scrollState = new ScrollState();
        scrollState.flags = 0;
        this.extra = scrollState;
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as RuntimeException at each call, and the cast is erased, so the original
        // throwable, checked or not, is thrown as-is; the return type only lets callers write
        // throw.
        throw (T) throwable;
    }
}
