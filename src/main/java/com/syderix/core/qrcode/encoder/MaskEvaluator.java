package com.syderix.core.qrcode.encoder;

final class MaskEvaluator {
    /**
     * Scores runs of five or more same-valued cells, across rows and down columns.
     */
    static int computeRunPenalty(ByteMatrix matrix) {
        return computeRunPenaltyAlong(matrix, true) + computeRunPenaltyAlong(matrix, false);
    }

    static int computeBlockPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;

        for(int y = 0; y < height - 1; ++y) {
            for(int x = 0; x < width - 1; ++x) {
                byte value = array[y][x];
                // Each 2x2 square of one value adds 3. Overlapping squares count separately, so a
                // 3x3 block holds 4 squares and scores 12.
                if(value == array[y][x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    ++penalty;
                }
            }
        }
        return 3 * penalty;
    }

    /**
     * Matches dark-light-dark-dark-dark-light-dark with four empty cells on either side. Cells
     * past the edge count as empty, and each hit scores 40.
     */
    static int computeFinderPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;

        for(int y = 0; y < height; ++y) {
            for(int x = 0; x < width; ++x) {
                byte[] bitsRow = array[y];
                if(x + 6 < width && bitsRow[x] == 1 && bitsRow[x + 1] == 0 && bitsRow[x + 2] == 1 && bitsRow[x + 3] == 1 && bitsRow[x + 4] == 1 && bitsRow[x + 5] == 0 && bitsRow[x + 6] == 1 && (isRangeEmpty(bitsRow, x - 4, x) || isRangeEmpty(bitsRow, x + 7, x + 11))) {
                    ++penalty;
                }

                if(y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (isColumnRangeEmpty(array, x, y - 4, y) || isColumnRangeEmpty(array, x, y + 7, y + 11))) {
                    ++penalty;
                }
            }
        }
        return penalty * 40;
    }

    /**
     * Checks the half-open range [start, end), clamped to the row. A range wholly outside the row
     * counts as empty.
     */
    private static boolean isRangeEmpty(byte[] array, int start, int end) {
        boolean result = true;

        start = Math.max(start, 0);
        end = Math.min(end, array.length);

        for(int i = start; i < end; ++i) {
            if(array[i] == 1) {
                result = false;
                break;
            }
        }
        return result;
    }

    private static boolean isColumnRangeEmpty(byte[][] array, int column, int start, int end) {
        boolean result = true;

        start = Math.max(start, 0);
        end = Math.min(end, array.length);

        for(int i = start; i < end; ++i) {
            if(array[i][column] == 1) {
                result = false;
                break;
            }
        }
        return result;
    }

    static int computeBalancePenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getBytes();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int balance = 0;

        for(int x = 0; x < height; ++x) {
            byte[] bitsRow = array[x];

            for(int y = 0; y < width; ++y) {
                if(bitsRow[y] == 1) {
                    ++balance;
                }
            }
        }
        int sum = matrix.getHeight() * matrix.getWidth();
        // Scores 10 for each whole 5% step the dark share is away from half. For 21x21 with 250
        // dark cells, 59*10/441 = 1, so the score is 10.
        return Math.abs(balance * 2 - sum) * 10 / sum * 10;
    }

    /**
     * Valid patterns are 0 to 7. + binds tighter than &, so y + x & 1 means (y + x) & 1.
     */
    static boolean isMaskPatternHit(int maskPattern, int x, int y) {
        int value;
        switch(maskPattern) {
            case 0:
                value = (y + x & 1);
                break;
            case 1:
                value = y & 1;
                break;
            case 2:
                value = x % 3;
                break;
            case 3:
                value = (y + x) % 3;
                break;
            case 4:
                value = (y / 2 + x / 3 & 1);
                break;
            case 5:
                int temp = y * x;
                value = temp % 3 + (temp & 1);
                break;
            case 6:
                int temp2 = y * x;
                value = (temp2 % 3 + (temp2 & 1) & 1);
                break;
            case 7:
                int tmp = y * x;
                value = (tmp % 3 + (y + x & 1) & 1);
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return value == 0;
    }

    private static int computeRunPenaltyAlong(ByteMatrix matrix, boolean isHorizontal) {
        int var = isHorizontal?matrix.getHeight():matrix.getWidth();
        int size = isHorizontal?matrix.getWidth():matrix.getHeight();
        byte[][] array = matrix.getBytes();
        int penalty = 0;

        for(int y = 0; y < var; ++y) {
            // With val at -1 and repeat at 0, the first cell starts a run of length 1.
            int val = -1;
            int repeat = 0;

            for(int x = 0; x < size; ++x) {
                byte data = isHorizontal?array[y][x]:array[x][y];
                if(data == val) {
                    ++repeat;
                } else {
                    if(repeat >= 5) {
                        // A run of 5 scores 3 and each extra cell adds 1, so a run of 7 scores 5.
                        penalty += 3 + (repeat - 5);
                    }
                    val = data;
                    repeat = 1;
                }
            }
            // Catches a run that reaches the end of the line.
            if(repeat >= 5) {
                penalty += 3 + (repeat - 5);
            }
        }
        return penalty;
    }
}
