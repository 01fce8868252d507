/*
 * Gson TypeAdapterFactory that gives each of the four search-suggestion data models the adapter
 * from its own static typeAdapter method. A requested type is matched when its raw type is
 * assignable to one of these classes. Any other type gets null, so Gson moves on to its other
 * factories.
 */
package com.dranotix.voltron;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;
import com.dranotix.voltron.datamodel.SearchSuggestionsData;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;
import com.dranotix.voltron.datamodel.SearchSuggestionsVenueData;

public final class AutoValueGson_GenericTypeAdapterFactory extends GenericTypeAdapterFactory {
  @SuppressWarnings("rawtypes")
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // Checks run in order and the first match wins, so a subtype of any of these classes receives
    // that class's adapter.
    if (SearchSuggestionsAttractionData.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SearchSuggestionsAttractionData.typeAdapter(gson);
    }
    if (SearchSuggestionsData.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SearchSuggestionsData.typeAdapter(gson);
    }
    if (SearchSuggestionsEventData.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SearchSuggestionsEventData.typeAdapter(gson);
    }
    if (SearchSuggestionsVenueData.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) SearchSuggestionsVenueData.typeAdapter(gson);
    }
    // Null is Gson's signal that this factory does not handle the type.
    return null;
  }
}
