package dev.stm.tech;

/**
 * A second main screen that the components inject with the night-mode preferences only. Nothing
 * in the app opens it or shows what it displays, so it holds no screen of its own.
 */
public class MainP extends HiltMainPActivity {
}
