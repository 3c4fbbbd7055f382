package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowOperation extends ShadowOperation {
    public final ArcPathOperation shape;

    public ArcShadowOperation(ArcPathOperation shape) {
        this.shape = shape;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaints shadowPaints, int i, Canvas canvas) {
        ArcPathOperation arc = this.shape;
        float f = arc.startAngle;
        RectF rectF = new RectF(arc.left, arc.top, arc.right, arc.bottom);
        Paint paint = shadowPaints.arcPaint;
        // A negative sweep draws the shadow inside the arc instead of outside.
        boolean z = arc.sweepAngle < 0.0f;
        // COLORS and POSITIONS are static arrays overwritten on every call, so two draws must not
        // run at the same time.
        Path path = shadowPaints.scratchPath;
        int[] iArr = ShadowPaints.COLORS;
        if (z) {
            iArr[0] = 0;
            iArr[1] = shadowPaints.endColor;
            iArr[2] = shadowPaints.middleColor;
            iArr[3] = shadowPaints.startColor;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, f, arc.sweepAngle);
            path.close();
            // Outside shadows grow the rect by i on each side. For example, a rect 100 wide with i
            // = 10 becomes 120 wide.
            float f2 = -i;
            rectF.inset(f2, f2);
            iArr[0] = 0;
            iArr[1] = shadowPaints.startColor;
            iArr[2] = shadowPaints.middleColor;
            iArr[3] = shadowPaints.endColor;
        }
        float width = rectF.width() / 2.0f;
        // A zero-width rect has no radius, so drawing stops before the division below.
        if (width <= 0.0f) {
            return;
        }
        // Example: with radius 60 and i = 10, the first stop is about 0.833 and the middle stop
        // about 0.917.
        float f3 = 1.0f - (i / width);
        float[] fArr = ShadowPaints.POSITIONS;
        fArr[1] = f3;
        fArr[2] = f3 + ((1.0f - f3) / 2.0f);
        paint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), width, iArr, fArr, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // Scaling y by height/width fits the circular gradient to an elliptical arc.
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!z) {
            // The wedge is clipped out, so the shadow is not painted over the arc itself.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, shadowPaints.pathPaint);
        }
        canvas.drawArc(rectF, f, arc.sweepAngle, true, paint);
        canvas.restore();
    }
}
