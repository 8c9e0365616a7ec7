/*
 * Builds a new Gson on every call, set to the caller's version, so fields whose @Since or @Until
 * bounds exclude that version are left out. For example, version 1.0 drops a field marked
 * @Since(1.1). Serializing can also exclude fields by name and classes by exact type, and every
 * parse registers NullStringToEmptyAdapterFactory.
 */
package utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import response.mycustomer.CommonResp;

public class GsonUtil {
    private static GsonUtil instance;

    public static String toJson(double version, Object object) {
        Gson gson = new GsonBuilder().setVersion(version).create();
        return gson.toJson(object);
    }

    public static String toJson(double version, JsonElement jsonElement) {
        Gson gson = new GsonBuilder().setVersion(version).create();
        return gson.toJson(jsonElement);
    }

    public static String toJson(double version, Object object, final List<String> fields, final List<Class> classes) {
        // The exclusion strategy applies to serialization only, so the listed names and classes
        // are still read when parsing.
        Gson gson = new GsonBuilder().setVersion(version).addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if (fields != null) {
                    for (String field : fields) {
                        // Fields are matched on name alone, so a listed name is dropped from every
                        // class in the object graph. A null list drops nothing.
                        if (field.equals(f.getName())) return true;
                    }
                    return false;
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                boolean skip = false;
                if (classes != null) {
                    Iterator iterator = classes.iterator();
                    while (iterator.hasNext()) {
                        Class cls = (Class) iterator.next();
                        // The comparison is by identity, so only the exact listed classes are
                        // skipped, not their subclasses.
                        if (clazz == cls) {
                            skip = true;
                        }
                    }
                }
                return skip;
            }
        }).create();
        return gson.toJson(object);
    }

    public static <T> T fromJson(double version, String json, Class<T> classOfT) {
        Gson gson = new GsonBuilder().setVersion(version)
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(double version, String json, Type type) {
        Gson gson = new GsonBuilder().setVersion(version)
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
        return gson.fromJson(json, type);
    }

    public static <T> CommonResp fromJson2(double version, String json, T t) {
        // Only t's runtime class is used, so t must be non-null and its own generic arguments are
        // lost. For example, passing a Foo instance parses the JSON as CommonResp<Foo>.
        Type type = TypeToken.getParameterized(CommonResp.class, t.getClass()).getType();
        Gson gson = new GsonBuilder().setVersion(version)
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
        return gson.fromJson(json, type);
    }
}
