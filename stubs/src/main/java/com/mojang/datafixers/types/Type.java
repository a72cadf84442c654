// Stand-in for DataFixerUpper's Type, which BlockEntityType.Builder.build takes (null here).
package com.mojang.datafixers.types;

public interface Type<A> {
}
