package app.common;

import app.text.Strings;

public class IpAddressValidator {
    /**
     * Checks if the string representation of an integer is within a lower and upper bound.
     * @param number the subject to test against the bounds. Must be in a decadic form without
     *               any decimal places or sign.
     * @param upperBound the inclusive upper bound
     * @return true if the number is within the lower and upper bound.
     */
    public static boolean isNumberInRange(String number, int upperBound) {
        int COMPONENT_LOWER_BOUND = 0;
        try {
            // parseInt also accepts a leading sign and leading zeros. "+7" and "007" both read as
            // 7, and "-0" reads as 0. A null string gives false.
            int value = Integer.parseInt(number);
            return value >= COMPONENT_LOWER_BOUND && value <= upperBound;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
    public static boolean isIpAddress(String address) {
        return isIpv4Address(address) || isIpv6Address(address);
    }
    /**
     * Check if string is IpV4 address, without considering the IpV6-compatible representation
     * @param address the string
     * @return true if the string is a valid IpV4Address
     */
    public static boolean isIpv4Address(String address) {
        final int IPV4_ADDRESS_COMPONENTS = 4;
        final int COMPONENT_UPPER_BOUND = 255;
        final char DOT = '.';
        int address_component_count = 0;

        // A null address throws NullPointerException. Only an empty one returns false.
        if (address.length() == 0) {
            return false;
        }

        // Terminate the last component with a dot.
        String extended_addr = Strings.concat(address, Character.toString(DOT));


        int addr_character_index = 0;
        while (addr_character_index < extended_addr.length()) {
            int next_char_index = extended_addr.indexOf(DOT, addr_character_index);
            // An empty component, from a leading dot or two dots in a row, ends the scan. The
            // component count then decides, so "1..2.3" fails with one component.
            if (next_char_index <= addr_character_index) {
                break;
            }
            // A fifth component is rejected at once, before it is parsed.
            if (address_component_count == IPV4_ADDRESS_COMPONENTS) {
                return false;
            }
            try {
                String component = extended_addr.substring(addr_character_index, next_char_index);
                if (!isNumberInRange(component, COMPONENT_UPPER_BOUND)) {
                    return false;
                }
                addr_character_index = next_char_index + 1;
                address_component_count++;
            } catch (Exception ex) {
                return false;
            }
        }
        return address_component_count == IPV4_ADDRESS_COMPONENTS;
    }

    /**
     * Checks if string is an IpV4 CIDR representation.
     * @param address the string
     * @return true if the string is a valid IpV4 representation.
     */
    public static boolean isIpv4Cidr(String address) {
        final char DIVIDER = '/';
        int divider_index = address.indexOf(DIVIDER);
        String cidr_range = address.substring(divider_index + 1);
        return divider_index > 0 && isIpv4Address(address.substring(0, divider_index)) &&
                (isIpv4Address(cidr_range) || isNumberInRange(cidr_range, 32) );
    }

    /**
     * Checks if string is IpV6 address, including an IpV4 address as the last component
     * @param address the string
     * @return true if the string is a valid IpV6Address
     */
    public static boolean isIpv6Address(String address) {
        final int IPV6_ADDRESS_COMPONENTS = 8;
        final int COMPONENT_LOWER_BOUND = 0;
        final int COMPONENT_UPPER_BOUND = 0xffff;
        final char DOT = '.';
        final char COLON = ':';
        int address_component_count = 0;

        if (address.length() == 0) {
            return false;
        }
        // Terminate the last component with a colon.
        String extended_addr = Strings.concat(address, Character.toString(COLON));

        boolean consecutive_colons = false;

        int addr_character_index = 0;
        while (addr_character_index < extended_addr.length()) {
            int next_char_index = extended_addr.indexOf(COLON, addr_character_index);
            if (next_char_index < addr_character_index) {
                break;
            }
            if (address_component_count == IPV6_ADDRESS_COMPONENTS) {
                return false;
            }
            // consecutive colons?
            if (addr_character_index == next_char_index) {
                // an empty group at the start or the end of the string must be part of "::".
                if ((next_char_index == 0 && extended_addr.charAt(1) != COLON)
                        || (next_char_index == extended_addr.length() - 1 && (next_char_index < 2
                        || extended_addr.charAt(next_char_index - 2) != COLON))) {
                    return false;
                }
                // only the beginning and the end of the string can have consecutive colons.
                if (next_char_index != 1 && next_char_index != extended_addr.length() - 1
                        && consecutive_colons ) {
                    return false;
                } else {
                    consecutive_colons = true;
                }
            } else {
                final String component = extended_addr.substring(addr_character_index, next_char_index);
                // Check if address contains an IpV4 address at the end
                if (next_char_index == extended_addr.length() - 1 && component.indexOf(DOT) > 0) {
                    if (!isIpv4Address(component)) {
                        return false;
                    }
                    address_component_count++;
                } else {
                    try {
                        // components are hexadecimal
                        int value = Integer.parseInt(extended_addr.substring(addr_character_index,
                                next_char_index), 16);
                        if (value < COMPONENT_LOWER_BOUND || value > COMPONENT_UPPER_BOUND) {
                            return false;
                        }
                    }
                    catch (NumberFormatException ex) {
                        return false;
                    }
                }
            }
            addr_character_index = next_char_index + 1;
            address_component_count++;
        }
        // Once "::" appeared, fewer than eight groups are accepted.
        return address_component_count == IPV6_ADDRESS_COMPONENTS || consecutive_colons;
    }
    /**
     * Checks if string is an IpV6 CIDR representation.
     * @param address the string
     * @return true if the string is a valid IpV6 representation.
     */
    public static boolean isIpv6Cidr(String address) {
        final char DIVIDER = '/';
        int divider_index = address.indexOf(DIVIDER);
        // Same layout as the IPv4 check. The prefix is a number from 0 to 128 or a full IPv6
        // address.
        String cidr_range = address.substring(divider_index + 1);
        return divider_index > 0 && isIpv6Address(address.substring(0, divider_index)) &&
                (isIpv6Address(cidr_range) || isNumberInRange(cidr_range, 128));
    }

    /**
     * Validates IpV4 and IpV6 CIDR representations
     * @param address the input string
     * @return true if the string is a valid address representation
     */
    public static boolean isIpCidr(String address) {
        return isIpv4Cidr(address) || isIpv6Cidr(address);
    }
}
