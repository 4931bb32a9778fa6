/*
 * Builds the scanner object graph from a ScannerModule and injects it into an AppComponents.
 * Builder.build requires the module, initialize wraps both factories in DoubleCheck providers, and
 * inject passes the listener and license checker to ComponentInjector's setters.
 */
package com.obridex.gallery.background;

import com.obridex.gallery.ComponentInjector;
import com.obridex.gallery.GalleryAppBase;

public final class ScannerComponent implements MediaInjector {
    private javax.inject.Provider<MediaScannerListener> mediaScannerProvider;

    private javax.inject.Provider<LicenseChecker> licenseCheckerProvider;

    private ScannerComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * DoubleCheck memoizes, so each component creates at most one listener and one license
     * checker, on the first get, and every later inject reuses them.
     */
    private void initialize(final Builder builder) {
        this.mediaScannerProvider =
                dagger.internal.DoubleCheck.provider(MediaScannerListenerFactory.create(builder.module));
        this.licenseCheckerProvider =
                dagger.internal.DoubleCheck.provider(LicenseCheckerFactory.create(builder.module));
    }

    private GalleryAppBase.AppComponents injectMembers(GalleryAppBase.AppComponents instance) {
        ComponentInjector.setMediaScannerListener(instance, mediaScannerProvider.get());
        ComponentInjector.setSecondaryComponent(instance, licenseCheckerProvider.get());
        return instance;
    }

    @Override
    public void inject(GalleryAppBase.AppComponents components) {
        injectMembers(components);
    }

    public static final class Builder {
        private ScannerModule module;

        private Builder() {
        }

        public MediaInjector build() {
            // A builder whose scannerModule was never called fails here with
            // IllegalStateException; passing null to scannerModule fails earlier with
            // NullPointerException.
            if (module == null) {
                throw new IllegalStateException(ScannerModule.class.getCanonicalName() + " must be set");
            }
            return new ScannerComponent(this);
        }

        public Builder scannerModule(ScannerModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }
    }
}
