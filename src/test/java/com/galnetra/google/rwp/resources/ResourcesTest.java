/*
 * Checks that each constant in each nested class of R resolves back to its own id when looked up
 * by name and type.
 */
package com.galnetra.google.rwp.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyDeclaredResourceResolvesByNameToItsId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // The nested class's simple name, such as drawable or id, serves as the resource
                // type, and getIdentifier returns 0 when nothing matches, which fails the
                // assertion.
                int id = context.getResources().getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName());
                assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
            }
        }
    }
}
