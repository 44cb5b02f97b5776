/*
 * Converts a list of strings to a single object, guided by TypeInfo, and back again; either
 * direction may throw DataConversionException.
 */
package converters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.ktor.util.converters.DataConversionException;

import java.util.List;

import typeinfo.TypeInfo;

public interface ListConverter {

    @Nullable
    Object encode(@NonNull List<String> list, @NonNull TypeInfo typeInfo) throws DataConversionException;

    @NonNull
    List<String> decode(@Nullable Object obj) throws DataConversionException;
}
