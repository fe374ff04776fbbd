-- Sample installed-product record for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.rotor",
  name = "Rotor R1",
  publisher = "Other Works",
  type = "Aircraft",
  version = "1.0",
  merchantURL = "https://example.com/buy/rotor",
  usesDRM = true,
  installPath = "Aircraft/Rotor R1",
  files = { "Rotor.acf" },
}
