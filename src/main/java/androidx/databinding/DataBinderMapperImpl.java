package androidx.databinding;

/**
 * The app's merged binder mapper that DataBindingUtil creates by name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dranotix.mobile.android.library.DataBinderMapperImpl());
    }
}
