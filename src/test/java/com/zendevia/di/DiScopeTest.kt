/*
 * Checks how a scope resolves a key: its modules with the latest added first, then its parent
 * scope, then the global scope. It also checks that a single binding is built once while a factory
 * binding is built on every lookup, using the parameters passed in.
 */
package com.zendevia.di

import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.module.factoryProvide
import com.zendevia.di.module.provide
import com.zendevia.di.module.provideOrNull
import com.zendevia.di.module.singleProvide
import com.zendevia.di.scope.DiScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class DiScopeTest {
    @Test
    fun aKeyIsFoundInTheLastModuleThenTheOthersThenTheParentScopesThenTheGlobalScope() {
        // Registers into the global scope, which this test never clears.
        GlobalDiScope.module { singleProvide("DI_TEST_GLOBAL") { "global" } }
        val parent = scope {
            module { singleProvide("DI_TEST_NAME") { "parent" } }
        }
        // The parent is set on the child only, so the parent's own lookup still returns parent.
        val child = DiScope().apply { parentScope = parent }
        val first = com.zendevia.di.module.module {
            singleProvide("DI_TEST_NAME") { "first" }
            // A binding resolves the others of its scope, whichever module holds them.
            factoryProvide("DI_TEST_GREETING") { "hello ${provide<String>("DI_TEST_OTHER")}" }
        }
        child.module(first)
        child.module { singleProvide("DI_TEST_OTHER") { "other" } }
        // Three modules bind DI_TEST_NAME, and the last one added wins, hiding the value in first.
        child.module { singleProvide("DI_TEST_NAME") { "last" } }

        assertEquals("last", child.provide(createKey<String>("DI_TEST_NAME"), ParametersHolder()))
        assertEquals("parent", parent.provide(createKey<String>("DI_TEST_NAME"), ParametersHolder()))
        assertEquals("global", child.provide(createKey<String>("DI_TEST_GLOBAL"), ParametersHolder()))
        // Asked of the module alone, the greeting still finds DI_TEST_OTHER, which is bound in a
        // later module of the same scope.
        assertEquals("hello other", first.provide<String>("DI_TEST_GREETING"))
        // A missing key gives null instead of failing.
        assertNull(first.provideOrNull<String>("DI_TEST_NONE"))
    }

    @Test
    fun aSingleIsBuiltOnceAndAFactoryOnEachLookupWithItsParameters() {
        val module = com.zendevia.di.module.module {
            singleProvide<Any>("single") { Any() }
            factoryProvide<Any>("factory") { Any() }
            // Reads two named parameters, and !! fails if either is absent. With 3 and 4 it gives
            // 12.
            factoryProvide<Int>("size") { it.getOrNull<Int>("width")!! * it.getOrNull<Int>("height")!! }
        }
        assertSame(module.provide<Any>("single"), module.provide<Any>("single"))
        assertNotSame(module.provide<Any>("factory"), module.provide<Any>("factory"))
        val parameters = ParametersHolder(listOf(DiParameter(3, "width"), DiParameter(4, "height")))
        assertEquals(12, module.provide(createKey<Int>("size"), parameters))
        // A key built from the boxed Integer class reaches the same binding as createKey<Int>.
        assertEquals(12, module.provide(createKey("size", Int::class.javaObjectType), parameters))
    }
}
