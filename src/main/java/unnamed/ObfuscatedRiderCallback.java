/*
 * Serves many unrelated roles, picked by the final kind field and two untyped slots, primary and
 * secondary, whose meaning depends on that kind. As a Retrofit callback, kind 0 handles profile
 * edits, 2 handles address reports, 3 handles login, and all other kinds handle registration.
 * These branches read the activity or fragment from secondary and a phone, password or Runnable
 * from primary. Other methods reuse the slots as an LruCache with a digest pool, a decoder
 * registry, a ViewHolder info store, an int position array, insets or decode hooks, or an
 * OrientationHelper with shared ScrollState. Callers must only call methods that match how the
 * instance was built, because each method casts the slots to the types it expects.
 */
package unnamed;

import androidx.core.view.OnApplyWindowInsetsListener;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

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
import com.tormedor.rider.activity.RiderRegisterActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.fragment.RiderHomeFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 骑手端Retrofit网络请求回调类
 * 处理登录、注册、修改密码等请求的响应结果
 */
public final class ObfuscatedRiderCallback implements Callback, Downsampler.DecodeCallbacks, OnApplyWindowInsetsListener {
    /**
     * Fixed at construction; onResponse, onFailure and toString branch on it, and the one-argument
     * constructor uses it to decide how to fill the slots.
     */
    public final int kind;

    /**
     * Untyped slots whose types depend on kind; a call whose casts do not match what was stored
     * fails with ClassCastException.
     */
    public Object primary;
    public Object secondary;

    /**
     * Kind 5 builds an LruCache of 1000 entries plus a thread-safe pool of 10 for computeSafeKey.
     * Kind 6 leaves both slots null, so ensureCapacity creates the array on first use. Kind 7
     * pairs a list with one AnimationListener for attachAnimator. Kind 10 pairs a SimpleArrayMap
     * with a LongSparseArray for the ViewHolder info methods. Every other kind gets a list plus a
     * HashMap for getOrCreateList and collectAssignable.
     */
    public ObfuscatedRiderCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                primary = new LruCache(1000L);
                secondary = FactoryPools.threadSafe(10, new ObfuscatedGroupAdapter(20));
                return;
            case 6:
                return;
            case 7:
                primary = new ArrayList<>();
                secondary = new AnimationListener(this);
                return;
            case 10:
                primary = new SimpleArrayMap();
                secondary = new LongSparseArray();
                return;
            default:
                primary = new ArrayList<>();
                secondary = new HashMap<>();
                return;
        }
    }

            /**
             * Stores both slots exactly as given, with no allocation, for the kinds whose contents
             * the caller supplies, such as the Retrofit callbacks.
             */
            public ObfuscatedRiderCallback(Object primary, Object secondary, int kind, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Takes secondary before primary; callers must keep that order or the casts in the kind
     * branches will fail.
     */
    public ObfuscatedRiderCallback(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 9 uses one ScrollState for every findChildInRange and isViewInBounds call, starting with
     * an empty mask.
     */
    public ObfuscatedRiderCallback(OrientationHelper helper) {
        this.kind = 9;
        this.primary = helper;
        ScrollState state = new ScrollState();
        state.flags = 0;
        this.secondary = state;
    }


    @Override
    public void onResponse(Call call, Response response) {
        // Kinds other than 0, 2 and 3, including 1, reach the registration branch, so secondary
        // must then be a RiderRegisterActivity.
        switch (kind) {
            case 0:
                {
        // A non-null primary marks a password change, which only shows a toast. A null primary
        // marks a profile edit, which also reloads rider info so the screen shows the saved
        // values.
        ProfileActivity activity = (ProfileActivity) this.secondary;
        String newPassword = (String) this.primary;
        // Success needs a 2xx status, a non-null body and isSuccess() all at once. A body that is
        // present but reports failure shows the server message, or the fallback text when that
        // message is null.
        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse)response.body();
            if (apiResponse.isSuccess()) {
                if (newPassword != null) {
                    Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                activity.loadRiderInfo();
                return;
            }
            Toast.makeText(activity, apiResponse.getMsg() != null ? apiResponse.getMsg() : "修改失败", Toast.LENGTH_SHORT).show();
        } else {
            // Retrofit leaves body() null for non-2xx responses, so this path normally falls back
            // to the fixed failure text.
            Toast.makeText(activity, response.body() != null && ((ApiResponse)response.body()).getMsg() != null ? ((ApiResponse)response.body()).getMsg() : "修改失败", Toast.LENGTH_SHORT).show();
        }
                return;
            }
            case 2:
                {
        RiderHomeFragment fragment = (RiderHomeFragment) this.secondary;
        // Primary holds the action that was interrupted; it is resumed only after the server
        // accepts the report, and never on an error response or a network failure.
        Runnable originalCallback = (Runnable) this.primary;
        // 处理上报地址接口的响应结果
        if (response.isSuccessful() && response.body() != null) {
            ApiResponse resp = (ApiResponse) response.body();
            if (resp.isSuccess()) {
                EditTextUtils.showToast(fragment, "已上报地址错误，可继续操作", 1);
                originalCallback.run();
            } else {
                Toast.makeText(fragment.requireContext(), resp.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.requireContext(), response.body() != null ? ((ApiResponse) response.body()).getMsg() : "上报失败", Toast.LENGTH_SHORT).show();
        }
                return;
            }
            case 3:
                {
        RiderLoginActivity activity = (RiderLoginActivity) this.secondary;
        String phone = (String) this.primary;
        // The button is restored before any check, so every response path (success, refusal or
        // HTTP error) leaves it usable again; onFailure does the same.
        activity.loginButton.setEnabled(true);
        activity.loginButton.setText("登录");

        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse) response.body();
            if (apiResponse.isSuccess()) {
                @SuppressWarnings("unchecked")
                java.util.Map<String, Object> dataMap = (java.util.Map<String, Object>) apiResponse.getData();

                // When data is null, the success branch saves nothing, shows no toast and stays on
                // the login screen.
                if (dataMap != null) {
                    String riderId = dataMap.get("riderId") != null ? String.valueOf(dataMap.get("riderId")) : "";
                    String riderName = dataMap.get("name") != null ? String.valueOf(dataMap.get("name")) : "";
                    // The phone falls back to the number the user typed. The other missing strings
                    // become empty, and a missing audit status becomes 0.
                    String riderPhone = dataMap.get("phone") != null ? String.valueOf(dataMap.get("phone")) : phone;
                    String token = dataMap.get("token") != null ? String.valueOf(dataMap.get("token")) : "";
                    // 记录审核状态
                    int auditStatus = dataMap.get("auditStatus") != null ? ((Number) dataMap.get("auditStatus")).intValue() : 0;
                    String auditRemark = dataMap.get("auditRemark") != null ? String.valueOf(dataMap.get("auditRemark")) : "";

                    // All values are written before navigation, so the next screen can read the
                    // login state and token.
                    CoordConverter.saveBoolean(activity, "is_login", true);
                    CoordConverter.saveString(activity, "rider_id", riderId);
                    CoordConverter.saveString(activity, "rider_name", riderName);
                    CoordConverter.saveString(activity, "rider_phone", riderPhone);
                    CoordConverter.saveString(activity, "token", token);
                    // 保存审核状态
                    CoordConverter.getPreferences(activity).edit().putInt("audit_status", auditStatus).apply();
                    CoordConverter.saveString(activity, "audit_remark", auditRemark);
                    // 根据审核结果引导
                    if (auditStatus == 1) {
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    } else {
                        // 审核中或未通过，进入审核状态页
                        String msg = auditStatus == 2 ? "登录成功，但资质审核未通过" : "登录成功，资质审核中";
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, AuditStatusActivity.class));
                    }
                    activity.finish();
                }
            } else {
                Toast.makeText(activity, apiResponse.getMsg() != null ? apiResponse.getMsg() : "登录失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, response.body() != null && ((ApiResponse) response.body()).getMsg() != null ? ((ApiResponse) response.body()).getMsg() : "登录失败", Toast.LENGTH_SHORT).show();
        }
                return;
            }
            default:
                {
        RiderRegisterActivity activity = (RiderRegisterActivity) this.secondary;
        // Primary holds the registered phone, which is returned to the caller as the
        // registered_phone extra with RESULT_OK.
        String phone = (String) this.primary;
        activity.registerButton.setEnabled(true);
        activity.registerButton.setText("提交注册");

        if (response.isSuccessful() && response.body() != null) {
            ApiResponse apiResponse = (ApiResponse) response.body();

            if (apiResponse.isSuccess()) {
                Toast.makeText(activity, "注册成功，账号审核中，审核通过后即可登录", Toast.LENGTH_LONG).show();

                Intent result = new Intent();
                result.putExtra("registered_phone", phone);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
            } else {
                Toast.makeText(activity, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The default text carries the status code; for example, a 500 gives "服务器响应异常 (HTTP
            // 500)". If the error body parses as JSON with a non-empty msg, that msg replaces it.
            // Any read or parse exception keeps the default, and string() consumes the error body.
            String errorMsg = "服务器响应异常 (HTTP " + response.code() + ")";
            try {
                if (response.errorBody() != null) {
                    String errString = response.errorBody().string();
                    org.json.JSONObject json = new org.json.JSONObject(errString);
                    String msg = json.optString("msg", "");
                    if (!msg.isEmpty()) {
                        errorMsg = msg;
                    }
                }
            } catch (Exception ignored) {}
            Toast.makeText(activity, "注册失败：" + errorMsg, Toast.LENGTH_LONG).show();
        }
                return;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Same kind dispatch as onResponse, so secondary must hold the same type here. Kinds 3 and
        // the default also restore their buttons, so a failed request never leaves them disabled.
        switch (kind) {
            case 0:
                Toast.makeText((ProfileActivity) this.secondary, "网络连接失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                EditTextUtils.showToast((RiderHomeFragment) this.secondary, "上报失败：网络错误", 0);
                return;
            case 3:
                {
                    RiderLoginActivity loginActivity = (RiderLoginActivity) this.secondary;
                    loginActivity.loginButton.setEnabled(true);
                    loginActivity.loginButton.setText("登录");
                    Toast.makeText(loginActivity, "网络连接失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                {
                    RiderRegisterActivity registerActivity = (RiderRegisterActivity) this.secondary;
                    registerActivity.registerButton.setEnabled(true);
                    registerActivity.registerButton.setText("提交注册");
                    Toast.makeText(registerActivity, "注册失败：网络连接异常 - " + t.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    @Override
    public String toString() {
        // Kind 12 prints its slots as a lower/upper pair, for example Bounds{lower=0 upper=10};
        // every other kind uses the default Object text.
        if (kind == 12) {
            return "Bounds{lower=" + primary + " upper=" + secondary + "}";
        }
        return super.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public void onObtainBounds() {
        // Runs under the stream's own lock so it does not interleave with other holders of it.
        ((RecyclableBufferedInputStream) primary).fixMarkLimit();
    }

    @Override
    public void onDecodeComplete(BitmapPool pool, Bitmap bitmap) {
        try {
            IOException exception = ((ExceptionPassthroughInputStream) secondary).getException();
            if (exception != null) {
                if (bitmap != null) {
                    pool.put(bitmap);
                }
                throw exception;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Primary is the dispatcher and secondary the padding captured when the listener was set.
        // A fresh copy is built on every pass, so the dispatcher may change it while each inset
        // pass still starts from the same initial padding.
        ViewUtils.OnApplyWindowInsetsListener dispatcher = (ViewUtils.OnApplyWindowInsetsListener) primary;
        ViewUtils.RelativePadding initialPadding = (ViewUtils.RelativePadding) secondary;

        // copy of the initial padding handed to the dispatcher
        ViewUtils.RelativePadding state = new ViewUtils.RelativePadding(0, 0, 0, 0);
        state.start = initialPadding.start;
        state.top = initialPadding.top;
        state.end = initialPadding.end;
        state.bottom = initialPadding.bottom;

        // delegate
        return dispatcher.onApplyWindowInsets(v, insets, state);
    }

    /**
     * Records the key once in primary, which keeps first-registration order for collectAssignable.
     * It then returns the live list for that key, creating it on first use, so callers add entries
     * straight into the registry. It is synchronized with collectAssignable because both touch the
     * two containers.
     */
    public synchronized List getOrCreateList(String s) {
        if (!((ArrayList) primary).contains(s)) {
            ((ArrayList) primary).add(s);
        }
        List list = (List) ((HashMap) secondary).get(s);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) secondary).put(s, list);
        }
        return list;
    }

    /**
     * Walks keys in registration order. It adds entry.resourceClass when from is a subtype of entry.dataClass and
     * entry.resourceClass is a subtype of to. Duplicates are skipped, so the first occurrence fixes the
     * order.
     */
    public synchronized ArrayList collectAssignable(final Class from, final Class to) {
        final ArrayList ret = new ArrayList();
        for (final String key : (ArrayList<String>)primary) {
            final List entries = ((HashMap<String, List<DecoderEntry>>) secondary).get(key);
            if (entries == null) {
                continue;
            }
            for (final DecoderEntry entry : (List<DecoderEntry>) entries) {
                // Example: with from = String and to = Object, an entry with dataClass
                // CharSequence and resourceClass Integer is added, because String is a
                // CharSequence and Integer is an Object.
                if (entry.dataClass.isAssignableFrom(from) && to.isAssignableFrom(entry.resourceClass) && !ret.contains(entry.resourceClass)) {
                    ret.add(entry.resourceClass);
                }
            }
        }
        return ret;
    }

    public void attachAnimator(ValueAnimator animator) {
        ObfuscatedGroupAdapter view = new ObfuscatedGroupAdapter(25);
        AnimationListener listener = (AnimationListener) secondary;
        animator.addListener(listener);
        ((ArrayList) primary).add(view);
    }

    /**
     * Visits child indices from start toward end, with end excluded, moving up or down. For
     * example, start 4 and end -1 visits 4, 3, 2, 1 and 0, while start equal to end visits nothing
     * and returns null. A zero flag set skips that test. The first preferred match returns at
     * once, otherwise the last fallback match in walk order is returned.
     */
    public View findChildInRange(int start, int end, int preferredFlags, int fallbackFlags) {
        ScrollState state = (ScrollState) secondary;
        OrientationHelper helper = (OrientationHelper) primary;
        // The parent bounds are read once, since padding is fixed for the whole walk and only the
        // child edges change per index.
        int boundsStart = helper.getStartAfterPadding();
        int boundsEnd = helper.getEndAfterPadding();
        int step = end > start ? 1 : -1;
        View fallbackView = null;
        for (int i = start; i != end; i += step) {
            View child = helper.getLayoutManager().getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);

            // 填充查询状态
            state.parentStart = boundsStart;
            state.parentEnd = boundsEnd;
            state.childStart = childStart;
            state.childEnd = childEnd;

            // 1. 尝试首选条件
            if (preferredFlags != 0) {
                state.flags = preferredFlags;
                if (state.boundsMatch()) {
                    return child;
                }
            }

            // 2. 备选条件：记录最后一个满足条件的子项
            if (fallbackFlags != 0) {
                state.flags = fallbackFlags;
                if (state.boundsMatch()) {
                    fallbackView = child;
                }
            }
        }

        return fallbackView;
    }

    /**
     * Same bounds check with a fixed mask, reusing the shared ScrollState.
     */
    public boolean isViewInBounds(View child) {
        // Leaves the shared state holding this view's edges and the fixed mask, overwriting
        // whatever findChildInRange last wrote.
        ScrollState state = (ScrollState) secondary;
        OrientationHelper helper = (OrientationHelper) primary;
        int boundsStart = helper.getStartAfterPadding();
        int boundsEnd = helper.getEndAfterPadding();
        int childStart = helper.getDecoratedStart(child);
        int childEnd = helper.getDecoratedEnd(child);

        // 构建完全可见性检测状态
        state.parentStart = boundsStart;
        state.parentEnd = boundsEnd;
        state.childStart = childStart;
        state.childEnd = childEnd;
        state.flags = 24579;

        return state.boundsMatch();
    }

    /**
     * Example: with no array, a target of 3 allocates 11 slots and a target of 20 allocates 21.
     * With 11 slots, a target of 30 doubles to 22 and then 44. Existing values keep their indices,
     * and a target below the length changes nothing.
     */
    public void ensureCapacity(int targetIndex) {
        int[] currentData = (int[]) primary;
        if (currentData == null) {
            // 首次初始化：至少分配11个位置并全部标记为空
            int allocSize = Math.max(targetIndex, 10) + 1;
            primary = new int[allocSize];
            Arrays.fill((int[]) primary, -1);
        } else if (targetIndex >= currentData.length) {
            // 动态扩容：采用2倍扩容策略
            int newSize = currentData.length;
            while (newSize <= targetIndex) newSize *= 2;
            int[] newData = new int[newSize];
            System.arraycopy(currentData, 0, newData, 0, currentData.length);
            // 标记新分配区域为空
            Arrays.fill(newData, currentData.length, newSize, -1);
            primary = newData;
        }
    }

    /**
     * Kind 10 only. A pooled ViewInfo is created the first time a holder is seen. Bit 8 is ORed
     * in, so a pre-layout bit that is already set stays, and consumeCallback(holder, 8) can later
     * return this info.
     */
    public void putPostInfo(RecyclerView.ViewHolder holder, ItemHolderInfo postInfo) {
        SimpleArrayMap map = (SimpleArrayMap) primary;
        ViewInfo info = (ViewInfo) map.getOrDefault(holder, null);
        if (info == null) {
            info = ViewInfo.obtain();
            map.put(holder, info);
        }
        info.postInfo = postInfo;
        info.flags |= 8;
    }

    /**
     * Keeps the array length but marks every slot empty, and drops the record list so the position
     * updates in removeGap and insertPositions skip it.
     */
    public void reset() {
        int[] arr = (int[]) primary;
        if (arr != null) Arrays.fill(arr, -1);
        secondary = null;
    }

    public void removeCallback(RecyclerView.ViewHolder holder) {
        LongSparseArray container = (LongSparseArray) secondary;
        // Only the last matching slot is removed (marked deleted), so later indices keep their
        // positions.
        for (int i = container.size() - 1; i >= 0; i--) {
            if (holder == container.valueAt(i)) {
                container.removeAt(i);
                break;
            }
        }
        // The ViewInfo is cleared before it returns to the pool, so a later obtain() starts with
        // no flags and no infos.
        SimpleArrayMap map = (SimpleArrayMap) primary;
        ViewInfo value = (ViewInfo) map.remove(holder);
        if (value != null) {
            value.flags = 0;
            value.preInfo = null;
            value.postInfo = null;
            ViewInfo.pool.release(value);
        }
    }

    /**
     * Kind 5 only. The cache lock is taken only for the lookup and the store, so hashing runs
     * without holding it. On a miss, the key is fed into a pooled digest and each digest byte
     * becomes two characters. For example, byte 0xAB becomes HEX_DIGITS[10] then HEX_DIGITS[11].
     * The digest holder goes back to the pool in finally, even if hashing throws.
     */
    public String computeSafeKey(Key key) {
        String safeKey;
        synchronized (primary) {
            safeKey = (String) ((LruCache) primary).get(key);
        }

        if (safeKey == null) {
            Pools.Pool pool = (Pools.Pool) secondary;
            DigestHolder digestHolder = (DigestHolder) pool.acquire();
            try {
                key.updateDiskCacheKey(digestHolder.digest);
                byte[] digestBytes = digestHolder.digest.digest();
                char[] hexBuffer = HexUtil.HEX_BUFFER;
                // The hex buffer is one shared static array, so it is locked while filled and
                // copied into the String.
                synchronized (hexBuffer) {
                    for (int i = 0; i < digestBytes.length; i++) {
                        int b = digestBytes[i] & 0xFF;
                        hexBuffer[i * 2] = HexUtil.HEX_DIGITS[b >>> 4];
                        hexBuffer[i * 2 + 1] = HexUtil.HEX_DIGITS[b & 0x0F];
                    }
                    safeKey = new String(hexBuffer);
                }
            } finally {
                pool.release(digestHolder);
            }
        }

        synchronized (primary) {
            ((LruCache) primary).put(key, safeKey);
        }
        return safeKey;
    }

    /**
     * Removes gapLength slots at gapIndex, shifts the rest down and fills the tail with -1. For
     * example, with 11 slots, gapIndex 2 and gapLength 3, slots 5 to 10 move to 2 to 7 and slots 8
     * to 10 become -1. Records inside the removed range are dropped, and later ones move down by
     * gapLength. Nothing happens if there is no array or gapIndex is past its end.
     */
    public void removeGap(int gapIndex, int gapLength) {
        int[] arr = (int[]) primary;
        if (arr == null || gapIndex >= arr.length) return;
        int totalSize = gapIndex + gapLength;
        // Grows the array so the copy source index gapIndex + gapLength is inside it before
        // arraycopy reads from there.
        ensureCapacity(totalSize);
        int[] grown = (int[]) primary;
        System.arraycopy(grown, totalSize, grown, gapIndex, grown.length - gapIndex - gapLength);
        Arrays.fill(grown, grown.length - gapLength, grown.length, -1);
        List<PositionHolder> records = (ArrayList<PositionHolder>) secondary;
        if (records != null) {
            // The records are walked backwards, so remove(i) does not shift an unvisited record
            // into the current index.
            for (int i = records.size() - 1; i >= 0; i--) {
                PositionHolder record = records.get(i);
                if (record.position >= gapIndex) {
                    if (record.position < totalSize) {
                        records.remove(i);
                    } else {
                        record.position -= gapLength;
                    }
                }
            }
        }
    }

    /**
     * Opens gapLength empty slots at insertIndex by shifting later values up, keeping the array
     * length. For example, with 11 slots, insertIndex 2 and insertLength 3, slots 2 to 7 move to 5
     * to 10, slots 2 to 4 become -1, and the old values at 8 to 10 fall off the end. Records at or
     * after insertIndex shift up by insertLength.
     */
    public void insertPositions(int insertIndex, int insertLength) {
        int[] arr = (int[]) primary;
        if (arr == null || insertIndex >= arr.length) return;
        int totalSize = insertIndex + insertLength;
        ensureCapacity(totalSize);
        int[] grown = (int[]) primary;
        System.arraycopy(grown, insertIndex, grown, totalSize, grown.length - insertIndex - insertLength);
        Arrays.fill(grown, insertIndex, totalSize, -1);
        List<PositionHolder> records = (ArrayList<PositionHolder>) secondary;
        if (records != null) {
            for (int i = records.size() - 1; i >= 0; i--) {
                PositionHolder record = records.get(i);
                if (record.position >= insertIndex) {
                    record.position += insertLength;
                }
            }
        }
    }

    /**
     * The targetFlags value must be 4 (pre) or 8 (post). The method returns null when the holder
     * is absent or that bit is not set, and otherwise clears the bit and returns the matching
     * info. Example: flags 12 consumed with 8 leaves 4 and keeps the entry, and a later consume
     * with 4 leaves 0, which removes and recycles it.
     */
    public ItemHolderInfo consumeCallback(RecyclerView.ViewHolder holder, int targetFlags) {
        SimpleArrayMap map = (SimpleArrayMap) primary;
        int idx = map.indexOfKey(holder);
        if (idx < 0) return null;
        ViewInfo info = (ViewInfo) map.valueAt(idx);
        if (info == null || (info.flags & targetFlags) == 0) return null;

        info.flags &= ~targetFlags;
        ItemHolderInfo result;
        if (targetFlags == 4) {
            result = info.preInfo;
        } else if (targetFlags == 8) {
            result = info.postInfo;
        } else {
            ThrowHelper.throwIllegalArgument("Must provide flag PRE or POST");
            return null;
        }

        // 若已无挂起状态，释放回收对象池
        if ((info.flags & 0xc) == 0) {
            map.removeAt(idx);
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            ViewInfo.pool.release(info);
        }
        return result;
    }

    public void clearPreFlag(RecyclerView.ViewHolder holder) {
        SimpleArrayMap map = (SimpleArrayMap) primary;
        ViewInfo info = (ViewInfo) map.getOrDefault(holder, null);
        if (info == null) return;
        // Only bit 1 is cleared. The entry stays in the map even if its flags become 0, unlike
        // consumeCallback, which removes emptied entries.
        info.flags &= ~1;
    }
}
