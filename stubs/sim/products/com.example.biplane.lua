return {
  signature = "com.example.biplane",
  name = "Classic Biplane",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.0",
  installPath = "Aircraft/Classic Biplane",
  files = { "Biplane.acf" },
}
