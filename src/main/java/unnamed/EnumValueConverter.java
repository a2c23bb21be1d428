/*
 * Resolves a string to a constant of one enum class by case-insensitive name match and throws
 * IllegalArgumentException when nothing matches. The constructor accepts only enum classes and
 * reports any other class through ErrorHelper.fail.
 */
package unnamed;

import kotlin.text.StringsKt;
public final class EnumValueConverter extends EnumConverter {
    public final Class<?> enumClass;

    public EnumValueConverter(Class<?> cls) {
        super(cls, 0);
        if (cls.isEnum()) {
            this.enumClass = cls;
            return;
        }
        // fail() always throws
        ErrorHelper.fail(cls, " is not an Enum type.");
        throw null;
    }

    @Override
    public final String getClassName() {
        return this.enumClass.getName();
    }

    @Override
    public final Enum<?> findConstantIgnoreCase(String str) {
        Object obj;
        Class<?> cls = this.enumClass;
        Object[] enumConstants = cls.getEnumConstants();
        int length = enumConstants.length;
        int i3 = 0;
        // A linear scan stops at the first constant whose name equals str ignoring case, so "red"
        // finds RED. If the loop runs out, obj stays null.
        while (true) {
            if (i3 >= length) {
                obj = null;
                break;
            }
            obj = enumConstants[i3];
            Enum enumR = (Enum) obj;
            if (StringsKt.equals(enumR.name(), str, true)) {
                break;
            }
            i3++;
        }
        Enum<?> enumR2 = (Enum) obj;
        if (enumR2 != null) {
            return enumR2;
        }
        // The message names both the missing value and the enum class that was searched.
        throw new IllegalArgumentException(StringHelper.builderOf("Enum value ", str, " not found for type ")
                .append(cls.getName()).append('.').toString());
    }
}
