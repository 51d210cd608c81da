/*
 * Gson calls create for each type it needs. For the base type it returns an adapter that reads
 * each JSON object as a tree, looks up the label in the type field and hands the tree to the
 * registered subclass's ordinary adapter. Collections of the base type get a wrapper that strips
 * out the nulls that unknown items become. Call registerSubtype for every label before Gson first
 * asks for the base adapter, since baseTypeAdapter copies the label map into delegates at that
 * point.
 */
package com.belnotra.news.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Gson factory for a base type whose JSON objects name their subtype in a field, e.g. "type":
 * "Article" reads as ArticleFeed. The field stays in the object, so a subtype with a field of that
 * name keeps it. An object of an unregistered (or missing) type reads as null, and collections of
 * the base type leave such items out.
 */
public class FeedTypeAdapterFactory implements TypeAdapterFactory {
    private final Class<?> baseType;
    private final String typeFieldName;
    /**
     * One class per label: registering the same label again replaces the earlier class.
     */
    private final Map<String, Class<?>> labelToSubtype = new HashMap<>();

    private FeedTypeAdapterFactory(Class<?> baseType, String typeFieldName) {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static FeedTypeAdapterFactory of(Class<?> baseType, String typeFieldName) {
        return new FeedTypeAdapterFactory(baseType, typeFieldName);
    }

    public FeedTypeAdapterFactory registerSubtype(Class<?> subtype, String label) {
        labelToSubtype.put(label, subtype);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // Exact class match only; a request for a subclass itself gets null here, so Gson uses its
        // ordinary adapter for it.
        if (type.getRawType() == baseType) {
            return baseTypeAdapter(gson);
        }
        // Matches, for example, List<DataFeed>, but not a raw List or List<? extends DataFeed>,
        // whose type argument is not the base class. The delegate is Gson's usual collection
        // adapter, whose element reads come back through the base adapter.
        if (Collection.class.isAssignableFrom(type.getRawType()) && type.getType() instanceof ParameterizedType
                && ((ParameterizedType) type.getType()).getActualTypeArguments()[0] == baseType) {
            return withoutNulls(gson.getDelegateAdapter(this, type));
        }
        return null;
    }

    private <R> TypeAdapter<R> baseTypeAdapter(final Gson gson) {
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        final Map<String, TypeAdapter<?>> labelToDelegate = new HashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new HashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, giving the adapter the remaining factories
            // would build for the subclass, normally reflective field filling.
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }
        return new TypeAdapter<R>() {
            @Override
            @SuppressWarnings("unchecked")
            public R read(JsonReader in) throws IOException {
                JsonElement element = elementAdapter.read(in);
                // Arrays, plain values and JSON null read as null. So does an object whose label
                // is missing, not a plain value, or unregistered, and labels match
                // case-sensitively.
                if (!element.isJsonObject()) {
                    return null;
                }
                JsonElement label = ((JsonObject) element).get(typeFieldName);
                TypeAdapter<?> delegate = label != null && label.isJsonPrimitive() ? labelToDelegate.get(label.getAsString()) : null;
                return delegate != null ? (R) delegate.fromJsonTree(element) : null;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // Lookup is by exact runtime class, so an instance of an unregistered subclass of
                // a registered subtype throws instead of being written.
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(value.getClass());
                if (delegate == null) {
                    throw new JsonParseException("Unregistered subtype " + value.getClass().getName());
                }
                delegate.write(out, value);
            }
        };
    }

    private static <R> TypeAdapter<R> withoutNulls(final TypeAdapter<R> delegate) {
        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                R collection = delegate.read(in);
                // The null check covers a JSON null for the whole collection. Inside it, removeAll
                // with a singleton null strips every null element, such as those the base adapter
                // returned for unknown items.
                if (collection != null) {
                    ((Collection<?>) collection).removeAll(Collections.singleton(null));
                }
                return collection;
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                delegate.write(out, value);
            }
        };
    }
}
