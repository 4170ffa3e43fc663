/*
 * Base for face classifiers that each hold a b in interpreter, built from model bytes supplied in
 * memory. The constructor copies those bytes into a direct buffer, fills a b.a with an optional
 * GpuDelegate and a thread count, and passes both to b. create() picks the subclass for a Model
 * constant.
 */
package com.velvotec.tilite;

import face.sdk.classifier.CutClassifier;
import face.sdk.classifier.FeaturesClassifier;
import face.sdk.classifier.PointClassifier;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import n.c.a.b;

import org.tensorflow.lite.gpu.GpuDelegate;

public abstract class BaseClassifier {
    public b interpreter;

    public BaseClassifier(Device device, int numThreads, byte[] buffer) {

        // The direct buffer's capacity equals the array length, and the bytes are kept in native
        // byte order.
        ByteBuffer model = ByteBuffer.allocateDirect(buffer.length);
        model.order(ByteOrder.nativeOrder());
        model.put(buffer);

        b.a options = new b.a();
        // CPU adds nothing to the options; GPU attaches a new GpuDelegate whose option a is set to
        // false.
        switch (device) {
            case CPU:
                break;

            case GPU:
                GpuDelegate.a delegateOptions = new GpuDelegate.a();
                delegateOptions.a(false);
                GpuDelegate gpuDelegate = new GpuDelegate(delegateOptions);
                options.a(gpuDelegate);
                break;
        }

        // numThreads is passed through without any bounds check.
        options.b(numThreads);

        this.interpreter = new b(model, options);
    }

    /**
     * Each of the three Model constants has its own case, and every argument, model included, goes
     * straight to that subclass constructor; the null starting value is what is returned if no
     * case matches.
     */
    public static BaseClassifier create(Model model, Device device, int numThreads, byte[] buffer) {
        BaseClassifier classifier = null;

        switch (model) {
            case CUT:
                classifier = new CutClassifier(model, device, numThreads, buffer);
                break;

            case POINT:
                classifier = new PointClassifier(model, device, numThreads, buffer);
                break;

            case features:
                classifier = new FeaturesClassifier(model, device, numThreads, buffer);
                break;
        }

        return classifier;
    }

    public enum Device {
        CPU, GPU
    }

    public enum Model {
        POINT, CUT, features
    }
}
