package app.decimal;

/**
 * Writes a float or double as ASCII bytes into buffer. pos is pre-incremented, so the first byte
 * lands at index 1 and buffer[0] stays 0, which stops the backward trim loops.
 */
public final class DecimalWriter {
    public final byte[] buffer;
    public int pos;
    public final int kind;

    public DecimalWriter(int kind) {
        this.kind = kind;
        // Kind 1 gets 15 bytes and every other kind gets 24.
        switch (kind) {
            case 1:
                buffer = new byte[15];
                break;
            default:
                buffer = new byte[24];
                break;
        }
    }

    // Drops the low 31 bits of the product and keeps a sticky bit if any of them was set
    public static int multiplyHigh(long x, long y) {
        long xlyh = DecimalMath.multiplyHigh(x, y);
        return (int) ((xlyh & 0xFFFFFFFFL) + 0xFFFFFFFFL >>> 32 | xlyh >>> 31);
    }

    // Upper bits of the product of a 128-bit factor (cHigh, cLow) and f, with a sticky lowest bit
    public static long scaleHigh(long cHigh, long cLow, long f) {
        long ylh = DecimalMath.multiplyHigh(cLow, f);
        long xlh = DecimalMath.multiplyHigh(cHigh, f);
        long result = (cHigh * f >>> 1) + ylh;
        return xlh + (result >>> 63) | (result & 0x7FFFFFFFFFFFFFFFL) + 0x7FFFFFFFFFFFFFFFL >>> 63;
    }

    public final void appendByte(int c) {
        switch (kind) {
            case 0:
                buffer[++pos] = (byte) c;
                break;
            default:
                buffer[++pos] = (byte) c;
                break;
        }
    }

    // Writes the value as exactly eight decimal digits
    public final void appendEightDigits(int value) {
        switch (kind) {
            case 0: {
                // The multiply and shift turn value into a 28-bit binary fraction of value / 10^8.
                // Each *10 lifts the next digit above bit 28. value must be in 0..99999999, and 42
                // writes "00000042".
                int count = 8;
                int i = (int) (DecimalMath.multiplyHigh((long) (value + 1) << 28, 193428131138340668L) >>> 20) - 1;
                while (count != 0) {
                    i *= 10;
                    appendDigit(i >>> 28);
                    i &= 0xFFFFFFF;
                    count--;
                }
                break;
            }
            default: {
                int count = 8;
                int i = (int) (DecimalMath.multiplyHigh((long) (value + 1) << 28, 193428131138340668L) >>> 20) - 1;
                while (count != 0) {
                    i *= 10;
                    appendDigit(i >>> 28);
                    i &= 0xFFFFFFF;
                    count--;
                }
                break;
            }
        }
    }

    public final void appendDigit(int digit) {
        switch (kind) {
            case 0:
                buffer[++pos] = (byte) (digit + 48);
                break;
            default:
                buffer[++pos] = (byte) (digit + 48);
                break;
        }
    }

    /**
     * digs is appended as eight more digits only when it is nonzero. Trailing '0's are then
     * dropped, and if that reaches '.', pos steps forward to keep one zero, so "3.00000000" ends
     * as "3.0".
     */
    public void trimTrailingZeros(int digs) {
        if (digs != 0)
            appendEightDigits(digs);
        while (buffer[pos] == 48)
            --pos;
        if (buffer[pos] == 46)
            ++pos;
    }

    public void trimZeros() {
        while (buffer[pos] == 48)
            --pos;
        if (buffer[pos] == 46)
            ++pos;
    }

    // Writes plain notation for small exponents and scientific notation otherwise
    public void writeFloat(int m, int e) {
        // v estimates the decimal digit count of m from its bit length. The table check raises it
        // by one when the estimate is short.
        int u = 32 - Integer.numberOfLeadingZeros(m);
        int v = (int) (u * 661971961083L >> 41);
        if ((long) m >= DecimalMath.powersOfTen[v])
            ++v;

        // m is scaled to exactly nine digits: digs is the leading digit and digl the next eight.
        // For m = 15 and e = -1, v = 2, dl10 = 150000000 and n = 1, and the output is "1.5".
        int dl10 = (int) (((long) m) * DecimalMath.powersOfTen[9 - v]);
        int n = e + v;
        int digs = (int) (dl10 * 1441151881L >>> 57);
        int digl = dl10 - 100000000 * digs;
        int i = 1;
        // n is where the decimal point falls. For 1..7 the number prints plainly, for -2..0 it
        // prints "0." followed by -n zeros, and otherwise it prints d.dddE±x.
        if (n <= 0 || n > 7) {
            if (-3 < n && n <= 0) {
                appendDigit(0);
                appendByte(46);
                for (; n < 0; ++n)
                    appendDigit(0);

                appendDigit(digs);
                appendEightDigits(digl);
                trimZeros();
            } else {
                appendDigit(digs);
                appendByte(46);
                appendEightDigits(digl);
                trimZeros();
                int nn = n - 1;
                appendByte(69);
                if (nn < 0) {
                    appendByte(45);
                    nn = -nn;
                }

                if (nn < 10) {
                    appendDigit(nn);
                } else {
                    // nn * 103 >>> 10 equals nn / 10 for any nn below 100.
                    int nh = nn * 103 >>> 10;
                    appendDigit(nh);
                    appendDigit(nn - nh * 10);
                }

            }
        } else {
            appendDigit(digs);
            int mm = (int) (DecimalMath.multiplyHigh((long) (digl + 1) << 28, 193428131138340668L) >>> 20) - 1;
            for (; i < n; ++i) {
                mm *= 10;
                appendDigit(mm >>> 28);
                mm &= 0xFFFFFFF;
            }

            appendByte(46);
            for (; i <= 8; ++i) {
                mm *= 10;
                appendDigit(mm >>> 28);
                mm &= 0xFFFFFFF;
            }

            trimZeros();
        }
    }

    // Writes plain notation for small exponents and scientific notation otherwise
    public void writeDouble(int e, long m) {
        int u = 64 - Long.numberOfLeadingZeros(m);
        int v = (int) (((long) u) * 661971961083L >> 41);
        if (m >= DecimalMath.powersOfTen[v])
            ++v;

        // m is scaled to seventeen digits. mm holds the top nine and ml the low eight, and the low
        // eight are written only when nonzero.
        long dl10 = m * DecimalMath.powersOfTen[17 - v];
        int n = e + v;
        long mm = DecimalMath.multiplyHigh(dl10, 193428131138340668L) >>> 20;
        int ml = (int) (dl10 - 100000000L * mm);
        int digs = (int) (mm * 1441151881L >>> 57);
        int digl = (int) (mm - 100000000 * digs);
        int i = 1;
        if (n <= 0 || n > 7) {
            if (-3 < n && n <= 0) {
                appendDigit(0);
                appendByte(46);
                for (; n < 0; ++n)
                    appendDigit(0);

                appendDigit(digs);
                appendEightDigits(digl);
                trimTrailingZeros(ml);
            } else {
                appendDigit(digs);
                appendByte(46);
                appendEightDigits(digl);
                trimTrailingZeros(ml);
                int nn = n - 1;
                appendByte(69);
                if (nn < 0) {
                    appendByte(45);
                    nn = -nn;
                }

                if (nn < 10) {
                    appendDigit(nn);
                } else {
                    if (nn >= 100) {
                        // nn * 1311 >>> 17 equals nn / 100 here, because double exponents can
                        // reach three digits.
                        int nc = nn * 1311 >>> 17;
                        appendDigit(nc);
                        nn -= nc * 100;
                    }

                    int nh = nn * 103 >>> 10;
                    appendDigit(nh);
                    appendDigit(nn - nh * 10);
                }

            }
        } else {

            appendDigit(digs);
            int mmm = (int) (DecimalMath.multiplyHigh((long) (digl + 1) << 28, 193428131138340668L) >>> 20) - 1;
            for (; i < n; ++i) {
                mmm *= 10;
                appendDigit(mmm >>> 28);
                mmm &= 0xFFFFFFF;
            }

            appendByte(46);
            for (; i <= 8; ++i) {
                mmm *= 10;
                appendDigit(mmm >>> 28);
                mmm &= 0xFFFFFFF;
            }

            trimTrailingZeros(ml);
        }
    }

    // Picks the shortest decimal inside the rounding interval and writes it
    public void computeFloat(int e2, int m2, int texp2) {
        // Odd significands exclude the interval ends (out = 1) and even ones include them, so ties
        // go to the even value.
        int out = m2 & 1;
        long cb = m2 << 2;
        long cbr = cb + 2L;
        long cbl;
        int dp;
        // At significand 8388608 above the lowest exponent -149, the gap below is half as wide.
        // The lower bound is therefore cb - 1, and dp uses an adjusted estimate.
        if (m2 != 8388608 | e2 == -149) {
            dp = (int) (e2 * 661971961083L >> 41);
            cbl = cb - 2L;
        } else {
            cbl = cb - 1L;
            dp = (int) (e2 * 661971961083L + -274743187321L >> 41);
        }

        int s = (int) (-dp * 913124641741L >> 38) + e2 + 33;
        long g = DecimalMath.powerApproximations[dp + 324 << 1] + 1L;
        int mv = multiplyHigh(g, cb << s);
        int mm = multiplyHigh(g, cbl << s);
        int mp = multiplyHigh(g, cbr << s);
        // mv carries two fraction bits, so d is its integer part.
        int d = mv >> 2;
        // A multiple of ten is tried first: if exactly one of ds and ds + 10 lies in the interval,
        // it has fewer digits and wins.
        if (d >= 100) {
            int ds = (int) (d * 1717986919L >>> 34) * 10;
            int ddp = ds + 10;
            boolean lowerIn = mm + out <= ds << 2;
            boolean upperIn = (ddp << 2) + out <= mp;
            if (lowerIn != upperIn) {
                writeFloat(lowerIn ? ds : ddp, dp);
                return;
            }
        }

        int dl = d + 1;
        boolean lowerIn = mm + out <= d << 2;
        boolean upperIn = (dl << 2) + out <= mp;
        if (lowerIn != upperIn) {
            writeFloat(lowerIn ? d : dl, dp + texp2);
            return;
        }

        // When neither or both candidates fit, the one nearer mv is taken, and on an exact tie the
        // even one.
        int cmp = mv - (d + dl << 1);
        writeFloat(cmp >= 0 && (cmp != 0 || (d & 1) != 0) ? dl : d, dp + texp2);
    }

    // Picks the shortest decimal inside the rounding interval and writes it
    public void computeDouble(long m2, int e2, int texp2) {
        // Same steps as computeFloat with two-word table entries. The special significand here is
        // 4503599627370496, with lowest exponent -1074.
        int out = (int) m2 & 1;
        long cb = m2 << 2;
        long cbr = cb + 2L;
        long cbl;
        long scaled;
        if (m2 != 4503599627370496L | e2 == -1074) {
            cbl = cb - 2L;
            scaled = e2 * 661971961083L;
        } else {
            cbl = cb - 1L;
            scaled = e2 * 661971961083L + -274743187321L;
        }
        int i = (int) (scaled >> 41);
        int s = (int) (-i * 913124641741L >> 38) + e2 + 2;
        long[] table = DecimalMath.powerApproximations;
        int ddl = i + 324 << 1;
        long f = table[ddl];
        long f2 = table[ddl | 1];
        long mv = scaleHigh(f, f2, cb << s);
        long mm = scaleHigh(f, f2, cbl << s);
        long mp = scaleHigh(f, f2, cbr << s);
        long d = mv >> 2;
        if (d >= 100L) {
            long ds = DecimalMath.multiplyHigh(d, 1844674407370955168L) * 10L;
            long ddp = ds + 10L;
            boolean lowerIn = mm + out <= ds << 2;
            boolean upperIn = (ddp << 2) + out <= mp;
            if (lowerIn != upperIn) {
                writeDouble(i, lowerIn ? ds : ddp);
                return;
            }
        }

        long dl = d + 1L;
        boolean lowerIn = mm + out <= d << 2;
        boolean upperIn = (dl << 2) + out <= mp;
        if (lowerIn != upperIn) {
            writeDouble(i + texp2, lowerIn ? d : dl);
            return;
        }

        long cmp = mv - (d + dl << 1);
        writeDouble(i + texp2, cmp >= 0L && (cmp != 0L || (d & 1L) != 0L) ? dl : d);
    }
}
