/* Stands for the app's native library "torvalor" (AppSecurity): only getCacheKey, the native the code calls. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

/* The cache key is derived from the calling app's package name: a 64-bit FNV-1a digest of it as
 * 16 hex characters, so each package gets its own stable key. */
JNIEXPORT jstring JNICALL
Java_com_torvalor_module_base_security_AppSecurity_getCacheKey(JNIEnv *env, jclass clazz, jobject context) {
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
    if (getPackageName == NULL) {
        return NULL;
    }
    jstring packageName = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
    if ((*env)->ExceptionCheck(env) || packageName == NULL) {
        return NULL;
    }
    const char *name = (*env)->GetStringUTFChars(env, packageName, NULL);
    uint64_t hash = 1469598103934665603ULL;
    for (const unsigned char *p = (const unsigned char *) name; *p; p++) {
        hash ^= *p;
        hash *= 1099511628211ULL;
    }
    (*env)->ReleaseStringUTFChars(env, packageName, name);
    char key[17];
    snprintf(key, sizeof(key), "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, key);
}
