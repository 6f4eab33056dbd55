/*
 * The native library "sew" behind utils.SewingUtils: finds the rows that two captures share and
 * joins them into one tall image. Pixels are read and written through Bitmap.getPixels/setPixels,
 * so it runs wherever the Bitmap class does.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* Reads rows [y, y + rows) of the first w columns of bmp into a new buffer. */
static jint *read_rows(JNIEnv *env, jobject bmp, jint y, jint rows, jint w) {
    jintArray array = (*env)->NewIntArray(env, w * rows);
    if (array == NULL) {
        return NULL;
    }
    jclass cls = (*env)->GetObjectClass(env, bmp);
    jmethodID get_pixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, get_pixels, array, 0, w, 0, y, w, rows);
    jint *pixels = NULL;
    if (!(*env)->ExceptionCheck(env)) {
        pixels = malloc(sizeof(jint) * (size_t) w * (size_t) rows);
        if (pixels != NULL) {
            (*env)->GetIntArrayRegion(env, array, 0, w * rows, pixels);
        }
    }
    (*env)->DeleteLocalRef(env, array);
    (*env)->DeleteLocalRef(env, cls);
    return pixels;
}

/* Writes rows [y, y + rows) of bmp from pixels, w columns wide. */
static void write_rows(JNIEnv *env, jobject bmp, const jint *pixels, jint y, jint rows, jint w) {
    if (rows <= 0) {
        return;
    }
    jintArray array = (*env)->NewIntArray(env, w * rows);
    if (array == NULL) {
        return;
    }
    (*env)->SetIntArrayRegion(env, array, 0, w * rows, pixels);
    jclass cls = (*env)->GetObjectClass(env, bmp);
    jmethodID set_pixels = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, set_pixels, array, 0, w, 0, y, w, rows);
    (*env)->DeleteLocalRef(env, array);
    (*env)->DeleteLocalRef(env, cls);
}

static uint64_t row_hash(const jint *row, jint w) {
    uint64_t h = 1469598103934665603ULL;
    for (jint x = 0; x < w; x++) {
        h = (h ^ (uint32_t) row[x]) * 1099511628211ULL;
    }
    return h;
}

/*
 * Returns ex, the number of top rows of bmp2 that already stand as the bottom rows of bmp1 (the
 * largest such overlap over the first w columns), 0 when there is none.
 */
JNIEXPORT jint JNICALL
Java_com_example_myscrollingscreenshotapp_utils_SewingUtils_compare(JNIEnv *env, jclass clazz, jobject bmp1,
                                                                    jobject bmp2, jint h1, jint h2, jint w) {
    if (h1 <= 0 || h2 <= 0 || w <= 0) {
        return 0;
    }
    jint *a = read_rows(env, bmp1, 0, h1, w);
    jint *b = read_rows(env, bmp2, 0, h2, w);
    uint64_t *ha = malloc(sizeof(uint64_t) * (size_t) h1);
    uint64_t *hb = malloc(sizeof(uint64_t) * (size_t) h2);
    jint ex = 0;
    if (a != NULL && b != NULL && ha != NULL && hb != NULL) {
        for (jint y = 0; y < h1; y++) ha[y] = row_hash(a + (size_t) y * w, w);
        for (jint y = 0; y < h2; y++) hb[y] = row_hash(b + (size_t) y * w, w);
        jint most = h1 < h2 ? h1 : h2;
        for (jint n = most; n > 0 && ex == 0; n--) {
            /* bmp1's rows [h1 - n, h1) against bmp2's rows [0, n): hashes first, then pixels. */
            jint y = 0;
            while (y < n && ha[h1 - n + y] == hb[y]) y++;
            if (y == n && memcmp(a + (size_t) (h1 - n) * w, b, sizeof(jint) * (size_t) n * w) == 0) {
                ex = n;
            }
        }
    }
    free(a);
    free(b);
    free(ha);
    free(hb);
    return ex;
}

/*
 * Writes bmp1's h1 rows, then bmp2's rows from ex on, into bmp, which has h0 = h1 + h2 - ex rows.
 */
JNIEXPORT void JNICALL
Java_com_example_myscrollingscreenshotapp_utils_SewingUtils_merge(JNIEnv *env, jclass clazz, jobject bmp,
                                                                  jobject bmp1, jobject bmp2, jint h0, jint h1,
                                                                  jint h2, jint ex, jint w) {
    jint *a = read_rows(env, bmp1, 0, h1, w);
    if (a != NULL) {
        write_rows(env, bmp, a, 0, h1, w);
        free(a);
    }
    jint rest = h2 - ex;
    if (rest > 0 && h1 + rest <= h0) {
        jint *b = read_rows(env, bmp2, ex, rest, w);
        if (b != NULL) {
            write_rows(env, bmp, b, h1, rest, w);
            free(b);
        }
    }
}
