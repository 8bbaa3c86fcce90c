/*
 * Stand-in for libpuzzle, the game's C++ side on cocos2d-x, which is not rebuilt here: the three
 * native methods that Puzzle declares, printing to standard error what the game would act on.
 */
#include <jni.h>
#include <stdio.h>

static jobject activity;

JNIEXPORT void JNICALL Java_com_welrovan_tiantianpintu_Puzzle_setActivity(JNIEnv *env, jobject self, jobject puzzle) {
	if (activity)
		(*env)->DeleteGlobalRef(env, activity);
	activity = (*env)->NewGlobalRef(env, puzzle);
	fprintf(stderr, "libpuzzle: activity set\n");
}

JNIEXPORT void JNICALL Java_com_welrovan_tiantianpintu_Puzzle_onDeviceLoaded(JNIEnv *env, jobject self, jlong object, jboolean status) {
	fprintf(stderr, "libpuzzle: device loaded for object %lld, status %d\n", (long long) object, status);
	if (status && activity) {
		jclass cls = (*env)->GetObjectClass(env, activity);
		jmethodID getPhotoPath = (*env)->GetMethodID(env, cls, "getPhotoPath", "()Ljava/lang/String;");
		jstring path = (*env)->CallObjectMethod(env, activity, getPhotoPath);
		const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
		fprintf(stderr, "libpuzzle: loading photo %s\n", chars);
		(*env)->ReleaseStringUTFChars(env, path, chars);
	}
}

JNIEXPORT void JNICALL Java_com_welrovan_tiantianpintu_Puzzle_onYoumiPointsBalanceChange(JNIEnv *env, jobject self, jint points) {
	fprintf(stderr, "libpuzzle: points balance %d\n", points);
}
