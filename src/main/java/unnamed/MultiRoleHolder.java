/*
 * A single class that plays many unrelated roles, chosen by the kind value each constructor sets.
 * Each role reads its state from the three untyped slots primary, secondary and tertiary. Roles
 * include a fragment store, a startup-initializer registry, an object pool, weak active-resource
 * tracking, constraint-layout measuring, image header parsing and decoding, floating-button
 * sizing, and a periodic oscillator. Kinds 21 to 28 and the default handle Retrofit callbacks for
 * rider order screens. Methods cast the slots to the types their role expects, so calling a method
 * on a holder built for another kind fails with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.core.os.CancellationSignal;
import androidx.core.util.Pools;
import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.ResourceCallback;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.tormedor.rider.R;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.ApiResponse;
import com.tormedor.rider.bean.RiderOrderBean;
import com.tormedor.rider.bean.RouteResultBean;
import com.tormedor.rider.fragment.RiderHomeFragment;
import com.tormedor.rider.fragment.RouteMapFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MultiRoleHolder implements Pools.Pool, ResourceTranscoder, ContentInfo, FabSize, CancellationSignal.OnCancelListener, Callback {
    /**
     * Lazily built kind-0 startup registry shared by getShared; volatile so a thread that skips
     * the lock in getShared still sees a fully constructed holder.
     */
    public static volatile MultiRoleHolder instance;
    /**
     * Lazily built kind-19 holder returned by getDefault.
     */
    public static MultiRoleHolder defaultInstance;
    public static final Object lock = new Object();
    /**
     * Selects which role this holder plays; onFailure, onResponse, decodeBitmap, getImageType and
     * toString switch on it, and every constructor sets it.
     */
    public final int kind;
    /**
     * The three slots hold different objects per kind, so a maintainer must check the constructor
     * for that kind before reading or casting one.
     */
    public Object tertiary;
    public Object secondary;
    public Object primary;

    /**
     * Builds the kinds that need only empty collections; any kind other than 13 and 19 gets the
     * weak-reference tracking setup.
     */
    public MultiRoleHolder(int i) {
        this.kind = i;
        switch (i) {
            // Kind 13 fragment store: secondary lists added fragments in order, primary maps a
            // fragment's who string to its state manager.
            case 13:
                this.secondary = new ArrayList();
                this.primary = new HashMap();
                return;
            // Kind 19 order tracking: tertiary keeps order objects and secondary their ids, as
            // removeOrder expects.
            case 19:
                this.primary = new ArrayList();
                this.tertiary = new ArrayList();
                this.secondary = new HashSet();
                return;
            default:
                // Default path: primary maps keys to weak references and secondary is the
                // reference queue they register with; a HolderTask receiving this holder is
                // started on a dedicated single thread.
                Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
                this.primary = new HashMap();
                this.secondary = new ReferenceQueue();
                executor.execute(new HolderTask(1, this));
                return;
        }
    }

    /**
     * Sets only kind and leaves all three slots null, so the caller must fill the slots that
     * kind's methods read.
     */
    public MultiRoleHolder(int i, boolean z) {
        this.kind = i;
    }

    /**
     * Kind 16 image source over a file descriptor; note the slot order differs from kind 15: pool
     * in primary, parsers in secondary, descriptor wrapper in tertiary.
     */
    public MultiRoleHolder(ParcelFileDescriptor parcelFileDescriptor, ArrayList parsers, ArrayPool arrayPool) {
        this.kind = 16;
        Preconditions.checkNotNull(arrayPool, "Argument must not be null");
        this.primary = arrayPool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        this.secondary = parsers;
        this.tertiary = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }

    /**
     * Kind 15 image source over a stream: pool in secondary, parsers in tertiary, and a
     * stream rewinder in primary whose stream getImageType and decodeBitmap reset before each read.
     */
    public MultiRoleHolder(InputStream source, ArrayList parsers, ArrayPool arrayPool) {
        this.kind = 15;
        Preconditions.checkNotNull(arrayPool, "Argument must not be null");
        this.secondary = arrayPool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        this.tertiary = parsers;
        this.primary = new InputStreamRewinder(source, arrayPool);
    }

    /**
     * Kind 3 frame driver: keeps the listener, the main Choreographer and a frame callback bound
     * to this holder.
     */
    public MultiRoleHolder(FrameListener frameListener) {
        this.kind = 3;
        this.primary = frameListener;
        this.secondary = Choreographer.getInstance();
        this.tertiary = new FrameCallbackImpl(this);
    }

    /**
     * Kind 10 keeps the resource listener, callback and load job together.
     */
    public MultiRoleHolder(ResourceListener listener, ResourceCallback callback, LoadJob job) {
        this.kind = 10;
        this.tertiary = listener;
        this.secondary = callback;
        this.primary = job;
    }

    /**
     * Kind 4 layout measurer: primary collects match-constraint widgets, secondary is a reused
     * MeasureRequest, tertiary the container laid out by solveLinearSystem.
     */
    public MultiRoleHolder(ConstraintWidgetContainer widgetContainer) {
        this.kind = 4;
        this.primary = new ArrayList();
        this.secondary = new BasicMeasure.Measure();
        this.tertiary = widgetContainer;
    }

    /**
     * Kind 0 startup registry: secondary holds discovered initializer classes, primary maps each
     * initialized class to its result.
     */
    public MultiRoleHolder(Context context) {
        this.kind = 0;
        // Keeps the application context rather than the given one, so passing an Activity does not
        // retain it in the shared instance.
        this.tertiary = context.getApplicationContext();
        this.secondary = new HashSet();
        this.primary = new HashMap();
    }

    /**
     * Generic constructor with slot order tertiary, primary, secondary; the five-argument overload
     * uses primary, secondary, tertiary, so swapping them silently misplaces objects.
     */
    public MultiRoleHolder(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.tertiary = obj;
        this.primary = obj2;
        this.secondary = obj3;
    }

    public MultiRoleHolder(ViewListener viewListener, View view) {
        this.kind = 18;
        int sdk = Build.VERSION.SDK_INT;
        // primary is an Api34Impl on API 34 and up, an Api33Impl on 33, and null on anything
        // older.
        this.primary = sdk >= 34 ? new Api34Impl() : sdk >= 33 ? new Api33Impl() : null;
        this.secondary = viewListener;
        this.tertiary = view;
    }

    /**
     * Generic constructor filling the slots in declared order primary, secondary, tertiary; used
     * by the callback kinds, for example kind 27 passes the temp file, a label and the activity.
     */
    public MultiRoleHolder(Object obj, Object obj2, Object obj3, int i, boolean z) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    public static MultiRoleHolder getDefault() {
        // Creates the kind-19 holder on the first call and returns that same object on every later
        // call.
        if (defaultInstance == null) {
            defaultInstance = new MultiRoleHolder(19);
        }
        return defaultInstance;
    }

    private void handleCallError(Call call, Throwable throwable) {
    }

    private void handleCallFailure(Call call, Throwable throwable) {
    }

    public static MultiRoleHolder getShared(Context context) {
        if (instance == null) {
            // Double-checked locking: the second null test inside the lock stops two threads that
            // both saw null from each building an instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new MultiRoleHolder(context);
                }
            }
        }
        return instance;
    }

    /**
     * True when either identifier matches: for example an id of "" and a number of "N1" match any
     * order whose orderNo is N1, because empty or null arguments are skipped, and a null order
     * never matches.
     */
    public static boolean matchesOrder(RiderOrderBean riderOrderBean, String str, String str2) {
        return riderOrderBean != null && ((str != null && !str.isEmpty() && str.equals(riderOrderBean.getOrderId())) || (str2 != null && !str2.isEmpty() && str2.equals(riderOrderBean.getOrderNo())));
    }

    private void onReset() {
    }

    private void onRecycle() {
    }

    /**
     * Kind 13: registers the fragment's state manager under its who key; a second call for the
     * same who keeps the first manager and logs nothing.
     */
    public void makeActive(androidx.fragment.app.a stateManager) {
        BaseFragment fragment = stateManager.c;
        String str = androidx.fragment.app.a.who(fragment);
        // A key mapped to null by makeInactive counts as absent here, so a fragment can be made
        // active again.
        if (((HashMap) this.primary).get(str) != null) {
            return;
        }
        ((HashMap) this.primary).put(str, stateManager);
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    /**
     * Kind 13: removes a fragment from the active set by mapping its who to null instead of
     * deleting the key; getActiveStateManagers and findFragmentByWho skip such null entries.
     */
    public void makeInactive(androidx.fragment.app.a stateManager) {
        BaseFragment fragment = stateManager.c;
        // Retained fragments are dropped from the view model in tertiary first, whether or not the
        // fragment was active.
        if (fragment.getRetainInstance()) {
            ((FragmentStateViewModel) this.tertiary).removeRetainedFragment(fragment);
        }
        // The log line appears only when a manager was actually replaced, so repeated calls stay
        // silent.
        if (((androidx.fragment.app.a) ((HashMap) this.primary).put(androidx.fragment.app.a.who(fragment), null)) != null && Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * Kind 4: loads one widget's sizes and behaviours into the shared request in secondary, lets
     * the measurer fill the measured values, and copies them back onto the widget; the request is
     * reused, so its fields hold only the latest call.
     */
    public boolean measure(int measureStrategy, ConstraintMeasurer constraintMeasurer, ConstraintWidget constraintWidget) {
        BasicMeasure.Measure measureRequest = (BasicMeasure.Measure) this.secondary;
        DimensionBehaviour[] dimensionBehaviours = constraintWidget.mListDimensionBehaviors;
        int[] matchConstraintDefaults = constraintWidget.mResolvedMatchConstraintDefault;
        measureRequest.horizontalBehavior = dimensionBehaviours[0];
        measureRequest.verticalBehavior = dimensionBehaviours[1];
        measureRequest.horizontalDimension = constraintWidget.getWidth();
        measureRequest.verticalDimension = constraintWidget.getHeight();
        measureRequest.measuredNeedsSolverPass = false;
        measureRequest.measureStrategy = measureStrategy;
        DimensionBehaviour dimensionBehaviour3 = DimensionBehaviour.MATCH_CONSTRAINT;
        boolean z = measureRequest.horizontalBehavior == dimensionBehaviour3;
        boolean z2 = measureRequest.verticalBehavior == dimensionBehaviour3;
        // A match-constraint dimension with a positive ratio is a candidate for being treated as
        // fixed.
        boolean z3 = z && constraintWidget.mDimensionRatio > 0.0f;
        boolean z4 = z2 && constraintWidget.mDimensionRatio > 0.0f;
        DimensionBehaviour dimensionBehaviour4 = DimensionBehaviour.FIXED;
        // When a candidate's match-constraint default is 4, it is passed to the measurer as FIXED
        // so the measurer uses the current size; for example width match-constraint, ratio 1.5 and
        // default 4 measure with FIXED width.
        if (z3 && matchConstraintDefaults[0] == 4) {
            measureRequest.horizontalBehavior = dimensionBehaviour4;
        }
        if (z4 && matchConstraintDefaults[1] == 4) {
            measureRequest.verticalBehavior = dimensionBehaviour4;
        }
        // The measurer writes measuredWidth, measuredHeight, the baseline fields and possibly
        // needsSolverPass into the request.
        constraintMeasurer.measureWidget(constraintWidget, measureRequest);
        constraintWidget.setWidth(measureRequest.measuredWidth);
        constraintWidget.setHeight(measureRequest.measuredHeight);
        constraintWidget.setHasBaseline(measureRequest.measuredHasBaseline);
        constraintWidget.setBaselineDistance(measureRequest.measuredBaseline);
        // The strategy is cleared after each use; the return value tells the caller whether the
        // measurer asked for another solver pass.
        measureRequest.measureStrategy = 0;
        return measureRequest.measuredNeedsSolverPass;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.tertiary).getPaddingStart();
    }

    /**
     * Kind 4: applies the given size to the root container and then lays out the container in
     * tertiary with the pass number set.
     */
    public void solveLinearSystem(ConstraintWidgetContainer widgetContainer, int pass, int width, int height) {
        int minWidth = widgetContainer.getMinWidth();
        int minHeight = widgetContainer.getMinHeight();
        // Minimum sizes are zeroed while the new width and height are set, then restored.
        widgetContainer.setMinWidth(0);
        widgetContainer.setMinHeight(0);
        widgetContainer.setWidth(width);
        widgetContainer.setHeight(height);
        // A negative saved minimum is restored as 0, so minWidth -5 becomes 0 and 40 stays 40.
        if (minWidth < 0) {
            widgetContainer.setMinWidth(0);
        } else {
            widgetContainer.setMinWidth(minWidth);
        }
        if (minHeight < 0) {
            widgetContainer.setMinHeight(0);
        } else {
            widgetContainer.setMinHeight(minHeight);
        }
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) this.tertiary;
        container.setPass(pass);
        container.layout();
    }

    /**
     * Object pool acquire: reuses an instance from the backing pool in tertiary and only calls the
     * factory in primary when the pool returns null.
     */
    @Override
    public Object acquire() {
        Object acquire = ((Pools.Pool) this.tertiary).acquire();
        if (acquire == null) {
            FactoryPools.Factory poolFactory = (FactoryPools.Factory) this.primary;
            acquire = poolFactory.create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + acquire.getClass());
            }
        }
        // Poolable objects get their recycled flag cleared here and set again in release.
        if (acquire instanceof Poolable) {
            ((Poolable) acquire).getVerifier().recycled = false;
        }
        return acquire;
    }

    @Override
    public Uri getContentUri() {
        return (Uri) this.primary;
    }

    @Override
    public void requestPermission() {
    }

    @Override
    public Uri getLinkUri() {
        return (Uri) this.tertiary;
    }

    /**
     * A stored G or H of 0 becomes -2 (ViewGroup.LayoutParams.WRAP_CONTENT); any other value,
     * including -1, is passed through, so G 0 and H 96 give wrap-content by 96.
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.tertiary;
        int width = button.getLayoutParams().width;
        int height = button.getLayoutParams().height;
        return new ViewGroup.LayoutParams(width == 0 ? -2 : width, height != 0 ? height : -2);
    }

    /**
     * Kind 4: rebuilds the list in primary with every child that is match-constraint in at least
     * one direction; the list is cleared first so widgets from an earlier call never linger.
     */
    public void updateMatchConstraintWidgets(ConstraintWidgetContainer widgetContainer) {
        ((ArrayList) this.primary).clear();
        int size = widgetContainer.getChildren().size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget constraintWidget = (ConstraintWidget) widgetContainer.getChildren().get(i);
            DimensionBehaviour[] dimensionBehaviourArr = constraintWidget.mListDimensionBehaviors;
            DimensionBehaviour dimensionBehaviour = dimensionBehaviourArr[0];
            DimensionBehaviour dimensionBehaviour2 = DimensionBehaviour.MATCH_CONSTRAINT;
            if (dimensionBehaviour == dimensionBehaviour2 || dimensionBehaviourArr[1] == dimensionBehaviour2) {
                ((ArrayList) this.primary).add(constraintWidget);
            }
        }
        // The flag tells the container's dependency graph to rebuild before its next use.
        widgetContainer.invalidateGraph();
    }

    /**
     * Pool release: marks Poolable objects recycled, clears the object as a List unless the
     * resetter in secondary has kind 22, and then returns whatever the backing pool reports.
     */
    @Override
    public boolean release(Object obj) {
        if (obj instanceof Poolable) {
            ((Poolable) obj).getVerifier().recycled = true;
        }
        // Any resetter kind other than 22 assumes a List, so pooling a non-List under such a
        // resetter throws ClassCastException.
        switch (((MultiRoleHandler) this.secondary).kind) {
            case 22:
                break;
            default:
                ((List) obj).clear();
                break;
        }
        return ((Pools.Pool) this.tertiary).release(obj);
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) this.secondary;
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.tertiary).getPaddingEnd();
    }

    /**
     * Reads H from the button in tertiary: -1 asks the object in primary, any other nonzero value
     * other than -2 is a fixed height, and 0 or -2 falls back to the measured height of the
     * wrap-content view.
     */
    @Override
    public int getHeight() {
        int i = ((ExtendedFloatingActionButton) this.tertiary).getLayoutParams().height;
        if (i == -1) {
            return ((FabSize) this.primary).getHeight();
        }
        if (i != 0 && i != -2) {
            return i;
        }
        return ((WrapContentSize) this.secondary).view.getMeasuredHeight();
    }

    @Override
    public Object getInputContentInfo() {
        return null;
    }

    /**
     * Decodes from the same source getImageType reads, so each branch first rewinds: kind 14
     * rewinds the buffer, kind 15 resets the buffered stream, and the default reopens the file
     * descriptor through tertiary.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        switch (this.kind) {
            case 14: {
                ByteBuffer buffer = ByteBuffers.rewind((ByteBuffer) this.primary);
                return BitmapFactory.decodeStream(ByteBufferUtil.toStream(buffer), null, options);
            }
            case 15: {
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((InputStreamRewinder) this.primary).rewindAndGet();
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            }
            default:
                return BitmapFactory.decodeFileDescriptor(((ParcelFileDescriptorRewinder) this.tertiary).rewindAndGet().getFileDescriptor(), null, options);
        }
    }

    /**
     * Same rules as getHeight applied to G: for example G of 120 returns 120, while G of 0 or -2
     * uses the wrap-content width from secondary.
     */
    @Override
    public int getWidth() {
        int i = ((ExtendedFloatingActionButton) this.tertiary).getLayoutParams().width;
        if (i == -1) {
            return ((FabSize) this.primary).getWidth();
        }
        if (i != 0 && i != -2) {
            return i;
        }
        return ((WrapContentSize) this.secondary).getWidth();
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 20:
                return "pos =" + Arrays.toString((double[]) this.secondary) + " period=" + Arrays.toString((float[]) this.primary);
            default:
                return super.toString();
        }
    }

    /**
     * Bitmap drawables are re-wrapped as a bitmap resource from the pool in primary and handed to
     * the transcoder in secondary; animated GIF drawables go to the handler in tertiary.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            ResourceTranscoder transcoder = (ResourceTranscoder) this.secondary;
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return transcoder.transcode(BitmapResource.obtain(bitmap, (BitmapPool) this.primary), options);
        }
        if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder) this.tertiary).transcode(resource, options);
        }
        // Any other drawable type yields null, which callers must handle.
        return null;
    }

    /**
     * Tracks a live resource under its key with a weak reference registered on the queue in
     * secondary; synchronized because cleanupActiveReference edits the same map.
     */
    public synchronized void activate(Key key, EngineResource engineResource) {
        ResourceWeakReference reference = new ResourceWeakReference(key, engineResource, (ReferenceQueue) this.secondary);
        ResourceWeakReference previous = (ResourceWeakReference) ((HashMap) this.primary).put(key, reference);
        // A replaced reference has its resource dropped and is cleared so it cannot later be
        // turned back into a cached resource.
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    /**
     * Kind 13: appends a fragment to the added list and marks it added; a fragment already present
     * is passed to Assertions.fail and the list is not changed.
     */
    public void addFragment(BaseFragment fragment) {
        if (((ArrayList) this.secondary).contains(fragment)) {
            Assertions.fail(fragment, "Fragment already added: ");
            return;
        }
        // Writes lock the list so getFragments can copy it consistently.
        synchronized (((ArrayList) this.secondary)) {
            ((ArrayList) this.secondary).add(fragment);
        }
        androidx.fragment.app.a.setAdded(fragment);
    }

    /**
     * Oscillator: inserts a position and its period so positions stay sorted ascending for
     * binarySearch in getPhase; an equal position is placed at the existing entry's index.
     */
    public void addPoint(double position, float period) {
        int length = ((float[]) this.primary).length + 1;
        // A missing position gives -(insertion)-1, converted back to the index: in positions [0,
        // 1], adding 0.5 gives -2 and index 1.
        int binarySearch = Arrays.binarySearch((double[]) this.secondary, position);
        if (binarySearch < 0) {
            binarySearch = (-binarySearch) - 1;
        }
        // Both arrays grow by one slot; the new slot starts as 0 until filled below.
        this.secondary = Arrays.copyOf((double[]) this.secondary, length);
        this.primary = Arrays.copyOf((float[]) this.primary, length);
        // tertiary is replaced by a zero-filled array of the new length, discarding any values it
        // held.
        this.tertiary = new double[length];
        double[] dArr = (double[]) this.secondary;
        // Shifts the positions at and after the index right by one, so [0, 1, 0] becomes [0, 1, 1]
        // before index 1 is overwritten with 0.5.
        System.arraycopy(dArr, binarySearch, dArr, binarySearch + 1, (length - binarySearch) - 1);
        System.arraycopy((float[]) this.primary, binarySearch, (float[]) this.primary, binarySearch + 1, (length - binarySearch) - 1);
        ((double[]) this.secondary)[binarySearch] = position;
        ((float[]) this.primary)[binarySearch] = period;
    }

    /**
     * Runs when a tracked reference is dequeued: removes its key under the lock, and if it was
     * cacheable and still holds a resource, rebuilds an engine resource and reports it released to
     * the listener in tertiary.
     */
    public void cleanupActiveReference(ResourceWeakReference reference) {
        Resource resource;
        synchronized (this) {
            ((HashMap) this.primary).remove(reference.key);
            // Returning inside the lock skips the callback for references cleared by activate,
            // whose resource was set to null.
            if (!reference.cacheable || (resource = reference.resource) == null) {
                return;
            }
        }
        // The listener is called after the lock is released, so its work does not block activate
        // or other cleanups.
        EngineResource engineResource = new EngineResource(resource, true, false, reference.key, (ResourceListener) this.tertiary);
        ((ResourceListener) this.tertiary).onResourceReleased(reference.key, engineResource);
    }

    /**
     * Kind 0: finds initializer classes listed in a metadata bundle and initializes each one, with
     * dependencies first; a null bundle does nothing.
     */
    public void discoverAndInitialize(Bundle bundle) {
        HashSet discovered = (HashSet) this.secondary;
        String startupValue = ((Context) this.tertiary).getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    // Only keys whose value equals the androidx_startup string are treated as
                    // class names.
                    if (startupValue.equals(bundle.getString(key, null))) {
                        Class<?> component = Class.forName(key);
                        // Loaded classes that do not implement StartupInitializer are ignored.
                        if (Initializer.class.isAssignableFrom(component)) {
                            discovered.add(component);
                        }
                    }
                }
                // One initializing set is shared by all discovered components in this call so
                // doInitialize can detect dependency cycles.
                for (Class component : (HashSet<Class>) discovered) {
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException e) {
                // A listed class that cannot be loaded stops discovery with a StartupException.
                throw new StartupException(e);
            }
        }
    }

    /**
     * Cancels a view's animation, ends its pending transition in the parent from secondary and
     * marks the effect in tertiary complete.
     */
    @Override
    public void onCancel() {
        View view = (View) this.primary;
        view.clearAnimation();
        ((ViewGroup) this.secondary).endViewTransition(view);
        ((SpecialEffectInfo) this.tertiary).complete();
    }

    /**
     * Network failure for each callback kind; the screen is only told when it can still be
     * reached.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 21: {
                // getSafeContext may be null once the fragment is detached, in which case no toast
                // is shown.
                Context safeContext = ((RiderHomeFragment) this.tertiary).getSafeContext();
                if (safeContext != null) {
                    Toast.makeText(safeContext, "校验完工码失败：网络错误", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 22: {
                Context safeContext2 = ((RiderHomeFragment) this.tertiary).getSafeContext();
                if (safeContext2 != null) {
                    Toast.makeText(safeContext2, "上报失败：网络错误", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Route fetches of kind 23 and 28 fail quietly and leave any routes already drawn.
            case 23:
                return;
            case 24:
                Toast.makeText((RiderOrderDetailActivity) this.tertiary, "上报失败：网络错误", Toast.LENGTH_SHORT).show();
                return;
            // Pickup confirmation failure shows a long toast saying the photo stays on the phone.
            case 25:
                Toast.makeText((RiderOrderDetailActivity) this.tertiary, "网络不给力，取货照片已存在手机里，有信号后会自动补传", Toast.LENGTH_LONG).show();
                return;
            // Kind 26 still runs its completion runnable on failure, just as onResponse does, so
            // callers waiting on it are released.
            case 26: {
                Runnable runnable = (Runnable) this.secondary;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            // The submitting flag is reset and the temporary photo file deleted on failure as well
            // as on success.
            case 27: {
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.tertiary;
                activity.submitting = false;
                File file = (File) this.primary;
                if (file.exists()) {
                    file.delete();
                }
                Toast.makeText(activity, "上报失败：网络连接异常", Toast.LENGTH_SHORT).show();
                return;
            }
            case 28:
                return;
            // The default deposit check continues with its follow-up task even when the request
            // failed, with the out-values left as they were.
            default:
                ((Runnable) this.tertiary).run();
                return;
        }
    }

    /**
     * Handles each callback kind's reply; a success needs an HTTP success, a non-null body and
     * isSuccess, and failures show the server message or a fallback text.
     */
    @Override
    public void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 21: {
                RiderHomeFragment fragment = (RiderHomeFragment) this.tertiary;
                Context context = fragment.getSafeContext();
                if (context != null) {
                    // On kind 21 success the completion code was accepted, so a DeliveryPhotoFlow
                    // is started for this order with the trimmed code and the last known location.
                    if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                        RiderOrderBean order = (RiderOrderBean) this.primary;
                        String code = (String) this.secondary;
                        fragment.resultCallback = new DeliveryPhotoFlow(fragment, order.getOrderId(), new OrderConfirmCallback(fragment, order, 3));
                        double[] location = fragment.getLastLocation();
                        DeliveryPhotoFlow verifier = (DeliveryPhotoFlow) fragment.resultCallback;
                        // The location array is read as longitude at index 0 and latitude at index
                        // 1; with no location both default to 0.0.
                        double latitude = location == null ? 0.0 : location[1];
                        double longitude = location != null ? location[0] : 0.0;
                        verifier.latitude = latitude;
                        verifier.longitude = longitude;
                        verifier.remark = code.trim();
                        verifier.start();
                    } else {
                        Toast.makeText(context, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "完工码不正确", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            // Kind 22 reports a wrong address from the home screen, then lets the pending action
            // proceed.
            case 22: {
                RiderHomeFragment fragment = (RiderHomeFragment) this.tertiary;
                Context context = fragment.getSafeContext();
                if (context != null) {
                    if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                        Toast.makeText(context, "已上报地址错误，可继续操作", Toast.LENGTH_LONG).show();
                        // The action is run with a tag of "afterReport." followed by the string in
                        // secondary, for example "afterReport.pickup".
                        fragment.runSafely((Runnable) this.primary, "afterReport.".concat((String) this.secondary));
                    } else {
                        Toast.makeText(context, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "上报失败", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // Kind 23 draws a route on the detail screen, only while its map view exists.
            case 23: {
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.tertiary;
                if (activity.mapView != null) {
                    List<List<Double>> points = null;
                    if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                        points = ((RouteResultBean) ((ApiResponse) response.body()).getData()).getPoints();
                    }
                    // A route needs at least two points from the server and at least two usable
                    // points after conversion; points with fewer than two values are skipped.
                    if (points != null && points.size() >= 2) {
                        ArrayList converted = new ArrayList();
                        for (List<Double> point : points) {
                            if (point != null && point.size() >= 2) {
                                Double[] pair = new Double[2];
                                double[] result = CoordConverter.convert(point.get(0).doubleValue(), point.get(1).doubleValue());
                                // the converter returns the coordinate in the opposite order
                                pair[0] = result[1];
                                pair[1] = result[0];
                                converted.add(Arrays.asList(pair));
                            }
                        }
                        if (converted.size() >= 2) {
                            // The converted route is cached under a key from the coordinates in
                            // primary with the time it was stored, so later lookups can judge its
                            // age.
                            String key = RiderOrderDetailActivity.formatCoords((double[]) this.primary);
                            synchronized (activity.routeCache) {
                                activity.routeCache.put(key, converted);
                                activity.routeCacheTimes.put(key, System.currentTimeMillis());
                            }
                            // secondary collects every route for this request; a copy is drawn so
                            // drawRoutes never sees the list change while another reply adds to
                            // it.
                            synchronized ((ArrayList) this.secondary) {
                                ((ArrayList) this.secondary).add(converted);
                                activity.drawRoadRoute(new ArrayList((ArrayList) this.secondary));
                            }
                        }
                    }
                }
                return;
            }
            // Kind 24 marks the pickup address reported when primary is "pickup" and the delivery
            // address for any other value, then continues the pending action.
            case 24: {
                String target = (String) this.primary;
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.tertiary;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    if ("pickup".equals(target)) {
                        activity.pickupAddressReported = true;
                    } else {
                        activity.deliveryAddressReported = true;
                    }
                    Toast.makeText(activity, "已上报地址错误，可继续操作", Toast.LENGTH_LONG).show();
                    ArrivalAction action = (ArrivalAction) this.secondary;
                    activity.runArrivalAction(action, target);
                } else {
                    Toast.makeText(activity, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "上报失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Kind 25 confirms a pickup, stores the server's photo list on the order and moves it
            // to delivering.
            case 25: {
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.tertiary;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    CommonUtils.onPickupConfirmed(activity, (String) this.primary, (String) this.secondary);
                    ArrayList<String> photos = new ArrayList<>();
                    try {
                        // Photos come from the data map's pickupPhotos list; null items are
                        // skipped and others stored as strings.
                        Object pickupPhotos = null;
                        if (((ApiResponse) response.body()).getData() != null) {
                            pickupPhotos = ((Map) ((ApiResponse) response.body()).getData()).get("pickupPhotos");
                        }
                        if (pickupPhotos instanceof List) {
                            for (Object item : (List) pickupPhotos) {
                                if (item != null) {
                                    photos.add(String.valueOf(item));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // a malformed photo list leaves the photos empty
                    }
                    // The photo list is set even when empty, replacing any previous photos.
                    activity.order.setPickupPhotos(photos);
                    activity.order.setOrderStatus(2);
                    activity.order.setStatus("delivering");
                    Toast.makeText(activity, "取货成功，开始配送", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller screen the order changed.
                    activity.setResult(Activity.RESULT_OK);
                    activity.updateOrderButtons();
                } else {
                    Toast.makeText(activity, response.body() != null ? ((ApiResponse) response.body()).getMsg() : "确认取货失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Kind 26 polls the order and reacts only when the goods status leaves "pending";
            // primary holds the status seen before this poll.
            case 26: {
                String previousStatus = (String) this.primary;
                String empty = "";
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.tertiary;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                    String goodsStatus;
                    // The fresh order replaces the activity's copy, and a missing goods status is
                    // treated as "".
                    if ((activity.order = (RiderOrderBean) ((ApiResponse) response.body()).getData()).getGoodsStatus() == null) {
                        goodsStatus = "";
                    } else {
                        goodsStatus = activity.order.getGoodsStatus();
                    }
                    // Confirmation shows the agreed amount with two decimals, for example 12.5
                    // shown as ¥12.50.
                    if ("pending".equals(previousStatus) && "confirmed".equals(goodsStatus)) {
                        Toast.makeText(activity, String.format(Locale.getDefault(), "用户已同意货款 ¥%.2f，可以取货了", Double.valueOf(activity.order.getGoodsReal())), Toast.LENGTH_LONG).show();
                        RiderOrderBean order = activity.order;
                        // Auto-pickup is scheduled 600 ms later only for an order in status 1, and
                        // compareAndSet makes it happen once even if several polls see the
                        // confirmation.
                        if (order != null && activity.refreshHandler != null && order.getOrderStatus() == 1 && activity.autoPickupScheduled.compareAndSet(false, true)) {
                            activity.refreshHandler.postDelayed(new DetailRunnable(activity, 2), 600L);
                        }
                    } else if ("pending".equals(previousStatus) && "rejected".equals(goodsStatus)) {
                        String goodsRejectReason = activity.order.getGoodsRejectReason();
                        Toast.makeText(activity, new StringBuilder("用户拒绝了本次货款金额").append(goodsRejectReason != null && !goodsRejectReason.isEmpty() ? "：".concat(goodsRejectReason) : empty).append("，请重新报价").toString(), Toast.LENGTH_LONG).show();
                        if (activity.refreshHandler != null) {
                            double goodsReal = activity.order.getGoodsReal();
                            activity.refreshHandler.postDelayed(new RequoteTask(this, goodsReal), 800L);
                        }
                    }
                    // The screen is redrawn after every successful poll, whether or not the status
                    // changed.
                    activity.updateOrderButtons();
                }
                // The runnable in secondary runs on success and failure alike.
                Runnable runnable = (Runnable) this.secondary;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            // Kind 27 submits a problem report with a photo; the temporary file is removed first,
            // whatever the result.
            case 27: {
                RiderOrderDetailActivity activity = (RiderOrderDetailActivity) this.tertiary;
                activity.submitting = false;
                File file = (File) this.primary;
                if (file.exists()) {
                    file.delete();
                }
                // An unsuccessful reply without a body shows the HTTP status code instead of a
                // server message.
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess()) {
                    Toast.makeText(activity, "已上报：" + (String) this.secondary + "，照片已提交，平台会尽快处理", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "上报失败：" + (response.body() != null ? ((ApiResponse) response.body()).getMsg() : "HTTP " + response.code()), Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Kind 28 mirrors kind 23 for the route map fragment, additionally requiring that the
            // fragment is still attached.
            case 28: {
                RouteMapFragment fragment = (RouteMapFragment) this.tertiary;
                if (fragment.isAdded() && fragment.webView != null) {
                    List<List<Double>> points = null;
                    if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isSuccess() && ((ApiResponse) response.body()).getData() != null) {
                        points = ((RouteResultBean) ((ApiResponse) response.body()).getData()).getPoints();
                    }
                    if (points != null && points.size() >= 2) {
                        ArrayList converted = new ArrayList();
                        for (List<Double> point : points) {
                            if (point != null && point.size() >= 2) {
                                Double[] pair = new Double[2];
                                double[] result = CoordConverter.convert(point.get(0).doubleValue(), point.get(1).doubleValue());
                                // the converter returns the coordinate in the opposite order
                                pair[0] = result[1];
                                pair[1] = result[0];
                                converted.add(Arrays.asList(pair));
                            }
                        }
                        if (converted.size() >= 2) {
                            String key = RouteMapFragment.formatCoords((double[]) this.primary);
                            synchronized (fragment.routeCache) {
                                fragment.routeCache.put(key, converted);
                                fragment.routeCacheTime.put(key, System.currentTimeMillis());
                            }
                            synchronized ((ArrayList) this.secondary) {
                                ((ArrayList) this.secondary).add(converted);
                                fragment.drawRoadRoute(new ArrayList((ArrayList) this.secondary));
                            }
                        }
                    }
                }
                return;
            }
            default:
                // deposit check: flag an unpaid required deposit, then continue
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        Map data = (Map) ((ApiResponse) response.body()).getData();
                        if (data != null) {
                            // A deposit counts as required when neither required nor
                            // depositRequired is present, or when the value found is true.
                            Object required = MapValues.firstOf(data, new String[]{"required", "depositRequired"});
                            boolean isRequired = required == null || MapValues.isTrue(required);
                            boolean paid = MapValues.isTrue(MapValues.firstOf(data, new String[]{"paid", "isPaid"}));
                            // Unpaid required deposits set the flag in primary and the amount text
                            // in secondary, both out-values of length one read after the follow-up
                            // runs.
                            if (isRequired && !paid) {
                                ((boolean[]) this.primary)[0] = true;
                                ((String[]) this.secondary)[0] = MapValues.asText(MapValues.firstOf(data, new String[]{"requiredAmount", "amount"}));
                            }
                        }
                    }
                } catch (Exception e) {
                    // an unreadable response is treated as no deposit required
                }
                ((Runnable) this.tertiary).run();
                return;
        }
    }

    /**
     * Kind 0: returns the memoized result for a component, or creates it after recursively
     * creating every dependency not yet initialized; initializing holds the components on the
     * current path.
     */
    public Object doInitialize(Class component, HashSet initializing) {
        HashMap initialized = (HashMap) this.primary;
        boolean tracing = androidx.tracing.Trace.isEnabled();
        Object result;
        try {
            if (tracing) {
                Trace.beginSection(component.getSimpleName());
            }
            // A component already on the path means a cycle: if A depends on B and B on A,
            // initializing A then B reaches A again and throws.
            if (initializing.contains(component)) {
                String message = "Cannot initialize " + component.getName() + ". Cycle detected.";
                throw new IllegalStateException(message);
            }
            // Each component is created at most once; later requests return the stored result.
            if (!initialized.containsKey(component)) {
                initializing.add(component);
                try {
                    // Initializers are built reflectively through their no-argument constructor.
                    Initializer initializer = (Initializer) component.getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);

                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : (List<Class>) dependencies) {
                            if (!initialized.containsKey(dependency)) {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }
                    // create runs only after all dependencies exist, and the component leaves the
                    // path before its result is stored.
                    result = initializer.create((Context) this.tertiary);
                    initializing.remove(component);
                    initialized.put(component, result);
                } catch (Throwable e) {
                    // Any failure, including a cycle or a StartupException from a dependency, is
                    // wrapped again here, so the original cause may be nested several levels deep.
                    throw new StartupException(e);
                }
            } else {
                result = initialized.get(component);
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    /**
     * Kind 13: returns the fragment of an active state manager by who, or null if the key is
     * unknown or was made inactive.
     */
    public BaseFragment findActiveFragment(String who) {
        androidx.fragment.app.a stateManager = (androidx.fragment.app.a) ((HashMap) this.primary).get(who);
        if (stateManager != null) {
            return stateManager.c;
        }
        return null;
    }

    /**
     * Searches each active fragment and, when its own who differs, that fragment's child fragment
     * store recursively; the first match wins.
     */
    public BaseFragment findFragmentByWho(String who) {
        for (androidx.fragment.app.a stateManager : (Collection<androidx.fragment.app.a>) ((HashMap) this.primary).values()) {
            if (stateManager != null) {
                BaseFragment fragment = stateManager.c;
                if (!who.equals(androidx.fragment.app.a.who(fragment))) {
                    fragment = androidx.fragment.app.a.findChildByWho(fragment, who);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Kind 19: drops the order from the list in tertiary and its id from the set in secondary; an
     * order without an id is removed only from the list.
     */
    public void removeOrder(RiderOrderBean order) {
        ((ArrayList) this.tertiary).remove(order);
        if (order.getOrderId() != null) {
            ((HashSet) this.secondary).remove(order.getOrderId());
        }
    }

    /**
     * Returns a new list of the non-null active state managers, so inactive entries mapped to null
     * are left out.
     */
    public ArrayList getActiveStateManagers() {
        ArrayList list = new ArrayList();
        for (androidx.fragment.app.a stateManager : (Collection<androidx.fragment.app.a>) ((HashMap) this.primary).values()) {
            if (stateManager != null) {
                list.add(stateManager);
            }
        }
        return list;
    }

    /**
     * An empty store returns the shared immutable empty list, so callers must not add to the
     * result.
     */
    public List getFragments() {
        if (((ArrayList) this.secondary).isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        // Otherwise a copy is taken under the same lock addFragment uses, so the result does not
        // change as fragments are added.
        synchronized ((ArrayList) this.secondary) {
            return new ArrayList((ArrayList) this.secondary);
        }
    }

    /**
     * Asks each image header parser in turn for the image type; each kind first rewinds its source
     * so parsing starts at byte zero.
     */
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        switch (this.kind) {
            case 14:
                return ImageHeaderParserUtils.getType((List) this.secondary, ByteBuffers.rewind((ByteBuffer) this.primary));
            case 15: {
                List parsers = (List) this.tertiary;
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((InputStreamRewinder) this.primary).rewindAndGet();
                stream.reset();
                return ImageHeaderParserUtils.getType(parsers, stream, (ArrayPool) this.secondary);
            }
            // Default kind: every parser gets a fresh buffered stream over the file descriptor
            // from tertiary, using the pool in primary.
            default: {
                List parsers = (List) this.secondary;
                ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) this.tertiary;
                ArrayPool arrayPool = (ArrayPool) this.primary;
                int size = parsers.size();
                for (int i = 0; i < size; i++) {
                    ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
                    RecyclableBufferedInputStream stream = null;
                    ImageHeaderParser.ImageType type;
                    try {
                        // rewindAndGet() is called on the tertiary object to get the descriptor
                        // before each attempt and again after it.
                        stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                        type = parser.getType(stream);
                    } catch (Throwable e) {
                        if (stream != null) {
                            stream.release();
                        }
                        rewinder.rewindAndGet();
                        throw e;
                    }
                    stream.release();
                    rewinder.rewindAndGet();

                    // The first type other than UNKNOWN is returned; an empty parser list or
                    // all-UNKNOWN answers give UNKNOWN.
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type;
                    }
                }
                return ImageHeaderParser.ImageType.UNKNOWN;
            }
        }
    }

    /**
     * Oscillator: returns the accumulated phase at a time in [0, 1] by integrating a period that
     * varies linearly between neighbouring positions, added to the value stored in tertiary at the
     * segment start.
     */
    public double getPhase(double time) {
        // Times outside the range are clamped, so -0.3 is read as 0 and 1.4 as 1.
        if (time < 0.0) {
            time = 0.0;
        } else if (time > 1.0) {
            time = 1.0;
        }
        // Positions must be sorted ascending for this search.
        int binarySearch = Arrays.binarySearch((double[]) this.secondary, time);
        // An exact hit on any position after the first returns 1.0.
        if (binarySearch > 0) {
            return 1.0;
        }
        // A miss returns -(insertion)-1, so -binarySearch is insertion+1 and the segment runs from
        // index insertion-1 to insertion.
        if (binarySearch != 0) {
            int i = -binarySearch;
            int i1 = i - 1;
            float[] periods = (float[]) this.primary;
            float f = periods[i1];
            int i2 = i - 2;
            float f1 = periods[i2];
            double[] positions = (double[]) this.secondary;
            double d1 = positions[i1];
            double d2 = positions[i2];
            // Slope of the period across the segment, used to integrate period(x) = f1 + slope *
            // (x - d2).
            double slope = (f - f1) / (d1 - d2);
            // Integral from d2 to time plus the stored start value; with positions [0, 1], periods
            // [2, 2] and tertiary [0, 0], time 0.5 gives slope 0 and phase 0.5 * 2 = 1.0.
            return (time * time - d2 * d2) * slope / 2.0 + ((time - d2) * (f1 - slope * d2) + ((double[]) this.tertiary)[i2]);
        }
        return 0.0;
    }

    /**
     * Turns the phase plus an offset into a sine sample with one full cycle per unit of phase; the
     * traced phase 1.0 with offset 0 gives sin(2π), about 0.
     */
    public double getValue(double time, double phase) {
        return Math.sin((getPhase(time) + phase) * 6.283185307179586);
    }
}
