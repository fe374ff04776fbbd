-- Sample store entry for the plugin host stand-in (stubs/src/xjet/Products.java).
return {
  signature = "com.example.turboprop",
  name = "Turboprop T8",
  publisher = "Example Aero",
  type = "Aircraft",
  version = "2.0",
  description = "A utility turboprop. Needs a licence key.",
  productURL = "https://example.com/turboprop",
  merchantURL = "https://example.com/buy/turboprop",
  usesDRM = true,
}
