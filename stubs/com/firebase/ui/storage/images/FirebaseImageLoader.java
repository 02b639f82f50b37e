// Stands in for FirebaseUI's FirebaseImageLoader (the served one needs StorageReference.getStream and a
// StreamDownloadTask, which the app never calls): a Glide ModelLoader that reads a StorageReference's object from
// the Storage stand-in's file. Register FirebaseImageLoader.Factory() for StorageReference -> InputStream.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each image is read from the object's local file, not streamed from Cloud Storage as in
 * FirebaseUI, and cancel does nothing here, where FirebaseUI stops the running download.
 */
public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(StorageReference ref, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(ref.getPath()), new Fetcher(ref));
    }

    @Override
    public boolean handles(StorageReference ref) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {}
    }

    private static class Fetcher implements DataFetcher<InputStream> {
        private final StorageReference ref;
        private InputStream stream;

        Fetcher(StorageReference ref) {
            this.ref = ref;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                stream = new FileInputStream(ref.localFile());
            } catch (IOException e) {
                callback.onLoadFailed(e);
                return;
            }
            callback.onDataReady(stream);
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) stream.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void cancel() {}

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
