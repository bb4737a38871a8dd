/*
 * Engine stand-in (host side, not the product): Robolectric shadow of the CPU natives of
 * DeviceUtils. They answer for the machine the run is on, in the codes of the NDK's cpu-features
 * library: family from os.arch, count of processors, and the feature bits that the "flags" (x86)
 * or "Features" (Arm) line of /proc/cpuinfo lists.
 */
package com.netease.lava.nertc.base.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@Implements(DeviceUtils.class)
public class ShadowDeviceUtils {
    private static final int FAMILY_UNKNOWN = 0;
    private static final int FAMILY_ARM = 1;
    private static final int FAMILY_X86 = 2;
    private static final int FAMILY_ARM64 = 4;
    private static final int FAMILY_X86_64 = 5;
    // Feature names in the order of their bits, per family (32-bit Arm gets none).
    private static final List<String> ARM64_FEATURES = Arrays.asList(
            "fp", "asimd", "aes", "pmull", "sha1", "sha2", "crc32");
    private static final List<String> X86_FEATURES = Arrays.asList(
            "ssse3", "popcnt", "movbe", "sse4_1", "sse4_2", "aes", "avx", "rdrand", "avx2", "sha_ni");

    @Implementation
    protected static int getCpuFamily() {
        String arch = System.getProperty("os.arch", "");
        if (arch.equals("aarch64") || arch.equals("arm64")) {
            return FAMILY_ARM64;
        }
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            return FAMILY_X86_64;
        }
        if (arch.equals("x86") || arch.matches("i[3-6]86")) {
            return FAMILY_X86;
        }
        return arch.startsWith("arm") ? FAMILY_ARM : FAMILY_UNKNOWN;
    }

    @Implementation
    protected static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Implementation
    protected static long getCpuFeatures() {
        int family = getCpuFamily();
        List<String> names = family == FAMILY_ARM64 ? ARM64_FEATURES
                : family == FAMILY_X86 || family == FAMILY_X86_64 ? X86_FEATURES : null;
        if (names == null) {
            return 0;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get("/proc/cpuinfo"));
        } catch (IOException e) {
            return 0;
        }
        for (String line : lines) {
            if (line.startsWith("flags") || line.startsWith("Features")) {
                List<String> present = Arrays.asList(DeviceUtils.parseLine(line).split("\\s+"));
                long features = 0;
                for (int bit = 0; bit < names.size(); bit++) {
                    if (present.contains(names.get(bit))) {
                        features |= 1L << bit;
                    }
                }
                return features;
            }
        }
        return 0;
    }
}
