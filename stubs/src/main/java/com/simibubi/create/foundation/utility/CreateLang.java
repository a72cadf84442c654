// Stand-in for Create's text builder: builds plain goggle lines.
package com.simibubi.create.foundation.utility;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class CreateLang {
    private CreateLang() {
    }

    public static LangBuilder builder() {
        return new LangBuilder();
    }

    public static final class LangBuilder {
        private MutableComponent line;

        /** Appends text; the line keeps the style of its first part. */
        public LangBuilder add(Component component) {
            if (line == null) {
                line = component.copy();
            } else {
                MutableComponent joined = Component.literal(line.getString() + component.getString());
                if (line.getStyle().getColor() != null) joined.withStyle(line.getStyle().getColor());
                line = joined;
            }
            return this;
        }

        /** Adds the line to a goggle tooltip. */
        public void forGoggles(List<? super MutableComponent> tooltip) {
            tooltip.add(line == null ? Component.literal("") : line);
        }
    }
}
