/*
 * Stand-in for the Lotus Notes/Domino C library (libLotusJNI), which cannot be had here: it
 * answers LotusBackupManager's native calls from a folder that stands for the installation,
 * named by the environment variable NOTES_HOME (Notes) or DOMINO_HOME (Domino): its program/
 * folder holds notes.ini, its data/ folder the databases. Without the variable the product is
 * not installed. Listing, copying and notes.ini values are real; there are no archive logs.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libLotusJNI.so LotusJNI.c
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

static jstring folder(JNIEnv *env, const char *var, const char *sub) {
	const char *home = getenv(var);
	char path[4096] = "";
	struct stat st;
	if (home != NULL && *home) {
		snprintf(path, sizeof path, "%s/%s", home, sub);
		if (stat(path, &st) != 0 || !S_ISDIR(st.st_mode))
			path[0] = 0;
	}
	return (*env)->NewStringUTF(env, path);
}

/* The entries of the folder, "type TAB size TAB modified TAB path", type $DIR or the extension. */
static jobjectArray list(JNIEnv *env, jstring jdir) {
	const char *dir = (*env)->GetStringUTFChars(env, jdir, NULL);
	jobjectArray result = (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
	DIR *d = opendir(dir);
	if (d != NULL) {
		struct dirent *e;
		int n = 0;
		while ((e = readdir(d)) != NULL)
			if (strcmp(e->d_name, ".") && strcmp(e->d_name, ".."))
				n++;
		rewinddir(d);
		result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
		for (int i = 0; i < n && (e = readdir(d)) != NULL;) {
			char path[4096], line[4400];
			struct stat st;
			if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, ".."))
				continue;
			snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
			stat(path, &st);
			const char *dot = strrchr(e->d_name, '.');
			snprintf(line, sizeof line, "%s\t%lld\t%lld\t%s", S_ISDIR(st.st_mode) ? "$DIR" : dot ? dot + 1 : "",
					(long long) st.st_size, (long long) st.st_mtime * 1000, path);
			(*env)->SetObjectArrayElement(env, result, i++, (*env)->NewStringUTF(env, line));
		}
		closedir(d);
	}
	(*env)->ReleaseStringUTFChars(env, jdir, dir);
	return result;
}

/* Copies the file; "" when done, else the reason. */
static jstring copy(JNIEnv *env, jstring jsrc, jstring jdest) {
	const char *src = (*env)->GetStringUTFChars(env, jsrc, NULL), *dest = (*env)->GetStringUTFChars(env, jdest, NULL);
	char error[4200] = "";
	FILE *in = fopen(src, "rb"), *out = in ? fopen(dest, "wb") : NULL;
	if (out == NULL) {
		snprintf(error, sizeof error, "Cannot copy %s to %s", src, dest);
	} else {
		char buffer[65536];
		size_t n;
		while ((n = fread(buffer, 1, sizeof buffer, in)) > 0)
			fwrite(buffer, 1, n, out);
		fclose(out);
	}
	if (in)
		fclose(in);
	(*env)->ReleaseStringUTFChars(env, jsrc, src);
	(*env)->ReleaseStringUTFChars(env, jdest, dest);
	return (*env)->NewStringUTF(env, error);
}

/* A copy of the database beside it, named .bak, made for the backup; its path. */
static jstring backup(JNIEnv *env, jstring jpath) {
	const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
	char dest[4200];
	snprintf(dest, sizeof dest, "%s.bak", path);
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	jstring error = copy(env, jpath, (*env)->NewStringUTF(env, dest));
	return (*env)->GetStringUTFLength(env, error) ? error : (*env)->NewStringUTF(env, dest);
}

/* The value of the notes.ini line "name=value", the name in any case; "" if there is none. */
static jstring ini(JNIEnv *env, const char *var, jstring jname) {
	const char *home = getenv(var), *name = (*env)->GetStringUTFChars(env, jname, NULL);
	char path[4096], line[4096], value[4096] = "";
	snprintf(path, sizeof path, "%s/program/notes.ini", home ? home : "");
	FILE *f = fopen(path, "r");
	size_t len = strlen(name);
	while (f != NULL && fgets(line, sizeof line, f) != NULL)
		if (!strncasecmp(line, name, len) && line[len] == '=') {
			strcpy(value, line + len + 1);
			value[strcspn(value, "\r\n")] = 0;
			break;
		}
	if (f)
		fclose(f);
	(*env)->ReleaseStringUTFChars(env, jname, name);
	return (*env)->NewStringUTF(env, value);
}

#define M(name) JNICALL Java_com_ixdaria_afc_lotus_LotusBackupManager_##name
JNIEXPORT jstring M(getNotesAppDir)(JNIEnv *env, jclass c) { return folder(env, "NOTES_HOME", "program"); }
JNIEXPORT jstring M(getDominoAppDir)(JNIEnv *env, jclass c) { return folder(env, "DOMINO_HOME", "program"); }
JNIEXPORT jstring M(getNotesDataDir)(JNIEnv *env, jobject o) { return folder(env, "NOTES_HOME", "data"); }
JNIEXPORT jstring M(getDominoDataDir)(JNIEnv *env, jobject o) { return folder(env, "DOMINO_HOME", "data"); }
JNIEXPORT jobjectArray M(listNotesFiles)(JNIEnv *env, jobject o, jstring p, jstring dir) { return list(env, dir); }
JNIEXPORT jobjectArray M(listDominoFiles)(JNIEnv *env, jobject o, jstring p, jstring dir) { return list(env, dir); }
JNIEXPORT jstring M(backupNotesDB)(JNIEnv *env, jobject o, jstring p, jstring path) { return backup(env, path); }
JNIEXPORT jstring M(backupDominoDB)(JNIEnv *env, jobject o, jstring p, jstring path) { return backup(env, path); }
JNIEXPORT jstring M(copyNotesFile)(JNIEnv *env, jobject o, jstring p, jstring s, jstring d) { return copy(env, s, d); }
JNIEXPORT jstring M(copyDominoFile)(JNIEnv *env, jobject o, jstring p, jstring s, jstring d) { return copy(env, s, d); }
JNIEXPORT jstring M(spoolNotesArchiveLogs)(JNIEnv *env, jobject o, jstring p, jstring f) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring M(spoolDominoArchiveLogs)(JNIEnv *env, jobject o, jstring p, jstring f) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring M(getNotesEnvironmentString)(JNIEnv *env, jobject o, jstring n) { return ini(env, "NOTES_HOME", n); }
JNIEXPORT jstring M(getDominoEnvironmentString)(JNIEnv *env, jobject o, jstring n) { return ini(env, "DOMINO_HOME", n); }
